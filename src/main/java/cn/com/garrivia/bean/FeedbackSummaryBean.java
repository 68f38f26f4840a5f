/*
 * Read-only summary of a feedback thread. It has the same fields as FeedbackDetailBean except the
 * message list, and carries only the first and latest messages.
 */
package cn.com.garrivia.bean;

import androidx.annotation.Nullable;

public final class FeedbackSummaryBean {
    /**
     * All fields are boxed and nullable, so a missing id or status stays null. Check them before
     * unboxing.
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
}
