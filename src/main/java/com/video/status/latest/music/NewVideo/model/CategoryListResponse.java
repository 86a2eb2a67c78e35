/*
 * Gson model for a category list reply. The "categoryData" array becomes a list of Category
 * entries, each with an integer id and a name, and "success" is kept as a plain int that this
 * class does not interpret.
 */
package com.video.status.latest.music.NewVideo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryListResponse {
    @SerializedName("categoryData")
    @Expose
    private List<Category> categories;

    @SerializedName("success")
    @Expose
    private int success;

    public List<Category> getCategories() {
        return categories;
    }

    public int getSuccess() {
        return success;
    }

    public static class Category {

        @SerializedName("CategoryID")
        @Expose
        int categoryId;
        @SerializedName("CategoryName")
        @Expose
        String categoryName;

        public String getCategoryName() {
            return categoryName;
        }

        public int getCategoryId() {
            return categoryId;
        }
    }
}
