/*
 * One row of a sectioned home list: rowType says which kind of row it is, and each constructor
 * fills only the list or text that row kind needs, leaving every other field null. The int or
 * boolean flag parameters are never stored; they keep constructors whose List arguments erase to
 * the same type from clashing. Readers should pick the getter that matches rowType, since the
 * others return null.
 */
package com.zensatix.models;

import java.util.List;

public class HomeNewCustomModel {
    /**
     * Set by every constructor; its value decides which of the list fields below is populated.
     */
    int rowType;
    String header;

    List<PageModel> pageModelList;
    List<UserNewModel> topGuruList;
    List<PopularDanceTypeModel> popularDanceTypeModelList;
    List<QuotesModel> quotesModelList;
    List<HashTagModelNew> hashTagModelNewArrayList;
    List<UserNewModel> userContestModelList;
    List<BannerModel> bannerModelList;
    List<FollowingModels> followingModelsList;
    String userName;


    /**
     * Header-only row; all lists stay null.
     */
    public HomeNewCustomModel(int rowType,String header){
        this.header = header;
        this.rowType = rowType;
    }

    /**
     * The flag is ignored; without it this would erase to the same signature as the PageModel
     * constructor below.
     */
    public HomeNewCustomModel(int rowType,List<UserNewModel> topGuruList, int flag){
        this.rowType = rowType;
        this.topGuruList = topGuruList;
    }

    public HomeNewCustomModel(int rowType, List<PageModel> pageModelList){
        this.rowType = rowType;
        this.pageModelList = pageModelList;
    }

    /**
     * Fills both the dance-type and the quotes list in one row.
     */
    public HomeNewCustomModel(int rowType, List<PopularDanceTypeModel> popularDanceTypeModelList, List<QuotesModel> quotesModelList){
        this.rowType = rowType;
        this.popularDanceTypeModelList = popularDanceTypeModelList;
        this.quotesModelList = quotesModelList;
    }

    /**
     * Flag ignored; it separates this from the dance-type and quotes constructor, whose two List
     * parameters erase alike.
     */
    public HomeNewCustomModel(int rowType, List<HashTagModelNew> hashTagModelNewArrayList, List<UserNewModel> userContestModelList, int flag){
        this.rowType = rowType;
        this.hashTagModelNewArrayList = hashTagModelNewArrayList;
        this.userContestModelList = userContestModelList;
    }

    /**
     * The boolean is ignored and only sets this overload apart from the PageModel one.
     */
    public HomeNewCustomModel(int rowType, List<FollowingModels> followingModelsList, boolean flag){
        this.rowType = rowType;
        this.followingModelsList = followingModelsList;
    }

    /**
     * Here the int is stored as rowType, unlike the flag parameters elsewhere; only userName is
     * set besides it.
     */
    public HomeNewCustomModel(String userName,int flag){
        this.userName = userName;
        this.rowType = flag;
    }

    /**
     * Parameters come list first, then rowType, the reverse of the other list constructors, which
     * is what keeps it distinct from the PageModel one.
     */
    public HomeNewCustomModel(List<BannerModel> bannerModelList, int rowType) {
        this.rowType = rowType;
        this.bannerModelList = bannerModelList;
    }

    public List<BannerModel> getBannerModelList() {
        return bannerModelList;
    }

    public List<FollowingModels> getFollowingModelsList() {
        return followingModelsList;
    }

    public List<HashTagModelNew> getHashTagModelNewArrayList() {
        return hashTagModelNewArrayList;
    }

    public String getHeader() {
        return header;
    }

    public List<PageModel> getPageModelList() {
        return pageModelList;
    }

    public List<PopularDanceTypeModel> getPopularDanceTypeModelList() {
        return popularDanceTypeModelList;
    }

    public List<QuotesModel> getQuotesModelList() {
        return quotesModelList;
    }

    public int getRowType() {
        return rowType;
    }

    public List<UserNewModel> getTopGuruList() {
        return topGuruList;
    }

    public List<UserNewModel> getUserContestModelList() {
        return userContestModelList;
    }

    public String getUserName() {
        return userName;
    }

    public void setBannerModelList(List<BannerModel> bannerModelList) {
        this.bannerModelList = bannerModelList;
    }

    public void setFollowingModelsList(List<FollowingModels> followingModelsList) {
        this.followingModelsList = followingModelsList;
    }

    public void setHashTagModelNewArrayList(List<HashTagModelNew> hashTagModelNewArrayList) {
        this.hashTagModelNewArrayList = hashTagModelNewArrayList;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setPageModelList(List<PageModel> pageModelList) {
        this.pageModelList = pageModelList;
    }

    public void setPopularDanceTypeModelList(List<PopularDanceTypeModel> popularDanceTypeModelList) {
        this.popularDanceTypeModelList = popularDanceTypeModelList;
    }

    public void setQuotesModelList(List<QuotesModel> quotesModelList) {
        this.quotesModelList = quotesModelList;
    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    public void setTopGuruList(List<UserNewModel> topGuruList) {
        this.topGuruList = topGuruList;
    }

    public void setUserContestModelList(List<UserNewModel> userContestModelList) {
        this.userContestModelList = userContestModelList;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
