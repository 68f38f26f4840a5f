/*
 * Read-only feedback thread holding status, timestamps, the last sender type and reply time, the
 * first and latest messages, and the full message list.
 */
package cn.com.garrivia.bean;

import androidx.annotation.Nullable;

import java.util.List;

public final class FeedbackDetailBean {
    /**
     * Every field is boxed and nullable, so absent values stay null rather than 0. Callers must
     * null-check before unboxing or comparing.
     */
    @Nullable
    private Long id;
    @Nullable
    private Integer status;
    @Nullable
    private Long createTime;
    @Nullable
    private Long updateTime;
    @Nullable
    private Integer lastSenderType;
    @Nullable
    private Long lastReplyTime;
    @Nullable
    private FeedbackMessageBean latestReply;
    @Nullable
    private FeedbackMessageBean firstMessage;
    /**
     * This list is the only field FeedbackSummaryBean lacks; everything else matches it. The list
     * may be null rather than empty.
     */
    @Nullable
    private List<FeedbackMessageBean> messages;

    @Nullable
    public Long getId() {
        return id;
    }

    @Nullable
    public Integer getStatus() {
        return status;
    }

    @Nullable
    public Long getCreateTime() {
        return createTime;
    }

    @Nullable
    public Long getUpdateTime() {
        return updateTime;
    }

    @Nullable
    public Integer getLastSenderType() {
        return lastSenderType;
    }

    @Nullable
    public Long getLastReplyTime() {
        return lastReplyTime;
    }

    @Nullable
    public FeedbackMessageBean getLatestReply() {
        return latestReply;
    }

    @Nullable
    public FeedbackMessageBean getFirstMessage() {
        return firstMessage;
    }

    @Nullable
    public List<FeedbackMessageBean> getMessages() {
        return messages;
    }
}
