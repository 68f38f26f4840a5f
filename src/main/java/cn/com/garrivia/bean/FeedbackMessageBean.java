/*
 * Read-only message within a feedback thread. It holds the ids of the message, the thread and the
 * sender, plus the sender type, text, picture URLs in two forms and creation time.
 */
package cn.com.garrivia.bean;

import androidx.annotation.Nullable;

import java.util.List;

public final class FeedbackMessageBean {
    @Nullable
    private Long id;
    @Nullable
    private Long feedbackId;
    @Nullable
    private Long senderId;
    @Nullable
    private Integer senderType;
    @Nullable
    private String content;
    /**
     * picUrls and picFullUrls are separate nullable lists. Nothing here keeps them the same length
     * or order, and either may be null instead of empty.
     */
    @Nullable
    private List<String> picUrls;
    @Nullable
    private List<String> picFullUrls;
    @Nullable
    private Long createTime;

    @Nullable
    public String getContent() {
        return content;
    }

    @Nullable
    public Long getCreateTime() {
        return createTime;
    }

    @Nullable
    public Long getFeedbackId() {
        return feedbackId;
    }

    @Nullable
    public Long getId() {
        return id;
    }

    @Nullable
    public List<String> getPicFullUrls() {
        return picFullUrls;
    }

    @Nullable
    public List<String> getPicUrls() {
        return picUrls;
    }

    @Nullable
    public Long getSenderId() {
        return senderId;
    }

    @Nullable
    public Integer getSenderType() {
        return senderType;
    }
}
