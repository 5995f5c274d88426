/*
 * Holds two lists, posters and stories, alongside an int status and a message, with PosterBean and
 * StoryBean as the element types. Every class only stores and returns values through getters and
 * setters, with no checks or derived data. All three classes are Serializable, so a filled
 * instance can be serialized whole, provided the lists put in it are serializable implementations.
 */
package com.solvero.ecoach.model;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike AssociateModel and ClassTypeModel, status here is an int, so it reads as 0 when unset and
 * is compared numerically rather than as a string.
 */
public class CoachShareIndexModel implements Serializable{
    private List<PosterBean> posterList;
    private List<StoryBean> storyList;
    private int status;
    private String msg;

    /**
     * Returns the stored list reference, so changes made through it affect this object, and
     * returns null until setPosterList is called; the same holds for getStoryList.
     */
    public List<PosterBean> getPosterList() {
        return posterList;
    }

    public void setPosterList(List<PosterBean> posterList) {
        this.posterList = posterList;
    }

    public List<StoryBean> getStoryList() {
        return storyList;
    }

    public void setStoryList(List<StoryBean> storyList) {
        this.storyList = storyList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class StoryBean implements Serializable {

        /**
         * A boxed Long, so an unset id is null rather than 0, and unboxing it into a long while
         * null throws NullPointerException.
         */
        private Long id;
        private String story_text;
        private String story_text_url;
        /**
         * story_img and story_img2 are two separate Strings with no rule linking them, and either
         * may be null independently.
         */
        private String story_img;
        private String story_img2;
        private String create_time;
        /**
         * StoryBean carries a field named recruit_sort just like PosterBean; both are plain ints
         * that default to 0 and do not order the lists by themselves.
         */
        private int recruit_sort;
        /**
         * is_del is a raw int, so filtering out deleted entries is left to callers; this class
         * never drops anything based on it.
         */
        private int is_del;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getStory_text() {
            return story_text;
        }

        public void setStory_text(String story_text) {
            this.story_text = story_text;
        }

        public String getStory_text_url() {
            return story_text_url;
        }

        public void setStory_text_url(String story_text_url) {
            this.story_text_url = story_text_url;
        }

        public String getStory_img() {
            return story_img;
        }

        public void setStory_img(String story_img) {
            this.story_img = story_img;
        }

        public String getStory_img2() {
            return story_img2;
        }

        public void setStory_img2(String story_img2) {
            this.story_img2 = story_img2;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getRecruit_sort() {
            return recruit_sort;
        }

        public void setRecruit_sort(int recruit_sort) {
            this.recruit_sort = recruit_sort;
        }

        public int getIs_del() {
            return is_del;
        }

        public void setIs_del(int is_del) {
            this.is_del = is_del;
        }


    }

    /**
     * Same shape as StoryBean apart from its text and image fields; each image field comes as a
     * base and a 2 variant with separate getters and setters.
     */
    public static class PosterBean implements Serializable {

        private Long id;
        private String recruit_title;
        private String recruit_abbreviation_img;
        private String recruit_abbreviation_img2;
        private String recruit_poster_img;
        private String recruit_poster_img2;
        private String create_time;
        private int recruit_sort;
        private int is_del;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getRecruit_title() {
            return recruit_title;
        }

        public void setRecruit_title(String recruit_title) {
            this.recruit_title = recruit_title;
        }

        public String getRecruit_abbreviation_img2() {
            return recruit_abbreviation_img2;
        }

        public void setRecruit_abbreviation_img2(String recruit_abbreviation_img2) {
            this.recruit_abbreviation_img2 = recruit_abbreviation_img2;
        }

        public String getRecruit_poster_img2() {
            return recruit_poster_img2;
        }

        public void setRecruit_poster_img2(String recruit_poster_img2) {
            this.recruit_poster_img2 = recruit_poster_img2;
        }

        public String getRecruit_abbreviation_img() {
            return recruit_abbreviation_img;
        }

        public void setRecruit_abbreviation_img(String recruit_abbreviation_img) {
            this.recruit_abbreviation_img = recruit_abbreviation_img;
        }

        public String getRecruit_poster_img() {
            return recruit_poster_img;
        }

        public void setRecruit_poster_img(String recruit_poster_img) {
            this.recruit_poster_img = recruit_poster_img;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getRecruit_sort() {
            return recruit_sort;
        }

        public void setRecruit_sort(int recruit_sort) {
            this.recruit_sort = recruit_sort;
        }

        public int getIs_del() {
            return is_del;
        }

        public void setIs_del(int is_del) {
            this.is_del = is_del;
        }
    }
}
