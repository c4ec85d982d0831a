/*
 * Groups an AdKeys object with one TypeBean for each page of the app. Most fields share their
 * names with the page strings in ADConstants, such as home_page and exit_page. Every field starts
 * null and holds whatever its setter last received. No accessors are given for them.
 */
package com.ixravo.remindauto.ads;

public class AdPage {
    /**
     * The only field named in upper case; it is reached through getAdvertisement and
     * setAdvertisement.
     */
    AdKeys Advertisement;

    TypeBean setting_page;   //关于页面

    TypeBean home_page;   //首页

    /**
     * A second TypeBean for the home page, separate from home_page.
     */
    TypeBean home_page_new;   //首页
    TypeBean music_detail;       //歌詞詳情

    TypeBean listening_page;

    TypeBean exit_page;          //退弹窗

    TypeBean category_page;

    TypeBean list_page;             //詞典

    TypeBean start_page;   //启动页

    TypeBean release_event_page;

    /**
     * The list_page accessors come first here, out of step with the field order.
     */
    public TypeBean getList_page() {
        return list_page;
    }

    public TypeBean getRelease_event_page() {
        return release_event_page;
    }

    public void setRelease_event_page(TypeBean release_event_page) {
        this.release_event_page = release_event_page;
    }

    public void setList_page(TypeBean list_page) {
        this.list_page = list_page;
    }

    public AdKeys getAdvertisement() {
        return Advertisement;
    }

    public void setAdvertisement(AdKeys advertisement) {
        Advertisement = advertisement;
    }

    public TypeBean getSetting_page() {
        return setting_page;
    }

    public void setSetting_page(TypeBean setting_page) {
        this.setting_page = setting_page;
    }

    public TypeBean getMusic_detail() {
        return music_detail;
    }

    public void setMusic_detail(TypeBean music_detail) {
        this.music_detail = music_detail;
    }

    public TypeBean getListening_page() {
        return listening_page;
    }

    public void setListening_page(TypeBean listening_page) {
        this.listening_page = listening_page;
    }

    public TypeBean getExit_page() {
        return exit_page;
    }

    public void setExit_page(TypeBean exit_page) {
        this.exit_page = exit_page;
    }

    public TypeBean getCategory_page() {
        return category_page;
    }

    public void setCategory_page(TypeBean category_page) {
        this.category_page = category_page;
    }

    public TypeBean getHome_page() {
        return home_page;
    }

    public void setHome_page(TypeBean home_page) {
        this.home_page = home_page;
    }

    public TypeBean getHome_page_new() {
        return home_page_new;
    }

    public void setHome_page_new(TypeBean home_page_new) {
        this.home_page_new = home_page_new;
    }

    public TypeBean getStart_page() {
        return start_page;
    }

    public void setStart_page(TypeBean start_page) {
        this.start_page = start_page;
    }
}
