/*
 * Read-only article record holding ids, author, counters, body, introduction, picture URL,
 * language and title, with nullability marked per field.
 */
package cn.com.garrivia.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ArticleBean {
    private int articleId;
    @NonNull
    private String author;
    private int browseCount;
    private int categoryId;
    /**
     * content, language and title are the nullable fields, so callers should null-check them
     * before use.
     */
    @Nullable
    private String content;
    private long createTime;
    @NonNull
    private String introduction;
    @Nullable
    private String language;
    @NonNull
    private String picUrl;
    @Nullable
    private String title;

    public int getArticleId() {
        return articleId;
    }

    @NonNull
    public String getAuthor() {
        return author;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public int getCategoryId() {
        return categoryId;
    }

    @Nullable
    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    @NonNull
    public String getIntroduction() {
        return introduction;
    }

    @Nullable
    public String getLanguage() {
        return language;
    }

    @NonNull
    public String getPicUrl() {
        return picUrl;
    }

    @Nullable
    public String getTitle() {
        return title;
    }
}
