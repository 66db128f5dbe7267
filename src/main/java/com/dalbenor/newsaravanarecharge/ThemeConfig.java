/*
 * Plain holder for one theme row. The constructor takes every column in declaration order and
 * stores each value unchanged, with no parsing or checking. Readers elsewhere turn these strings
 * into colours, images and settings.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * One row of cloudappsetting_table: the app's theme, colours and icon URLs as the server sends
 * them. Fields follow the table's columns, in order.
 */
public class ThemeConfig {
    /**
     * The row key, and the only field that is not a string.
     */
    public int id;
    public String appName;
    public String themesName;
    /**
     * Link and URL fields are stored as given; nothing here fetches or checks them, so a bad
     * address fails only where it is loaded.
     */
    public String appLink;
    public String logoUrl;
    public String backgroundImageUrl;
    /**
     * Every colour field keeps the server's text exactly. Converting it to a colour value is left
     * to the screens that use it, so a malformed colour fails there rather than when the row is
     * built.
     */
    public String backgroundColor;
    public String dashboardPageBackgroundImageUrl;
    public String dashboardPageBackgroundColor;
    public String otherPageBackgroundImageUrl;
    public String otherPageBackgroundColor;
    public String titleBarBackgroundColor;
    /**
     * Title bar, status bar and button colours come in background/text pairs, and each pair is
     * read together when a view is styled.
     */
    public String titleBarTextColor;
    public String statusBarBackgroundColor;
    public String loginButtonBackgroundColor;
    public String loginButtonTextColor;
    public String submitButtonBackgroundColor;
    public String submitButtonTextColor;
    public String cancelButtonBackgroundColor;
    public String cancelButtonTextColor;
    /**
     * notificationTopic and whatsappNumber are plain settings rather than styling, yet they travel
     * in the same row as the theme.
     */
    public String notificationTopic;
    public String whatsappNumber;
    public String whatsappIconUrl;
    /**
     * The icon URL fields each name one image, stored as sent, just like logoUrl and the
     * background images.
     */
    public String contactIconUrl;
    public String refreshIconUrl;
    public String upiIconUrl;
    public String notificationIconUrl;
    public String phonebookIconUrl;
    public String billIconUrl;
    public String planIconUrl;
    public String filterIconUrl;
    public String calendarIconUrl;
    public String userSearchIconUrl;
    /**
     * The userInfo and notification colour pairs style their own panels, apart from the page and
     * button colours.
     */
    public String userInfoBackgroundColor;
    public String userInfoTextColor;
    public String notificationBackgroundColor;
    public String notificationTextColor;

    /**
     * All 36 arguments after id are positional Strings, so the compiler cannot catch two swapped
     * values. Callers must pass them in exactly the field order above, which matches the table's
     * columns. For example, passing backgroundColor where logoUrl belongs compiles, but stores a
     * colour as the logo address.
     */
    public ThemeConfig(int id, String appName, String themesName, String appLink, String logoUrl, String backgroundImageUrl, String backgroundColor, String dashboardPageBackgroundImageUrl, String dashboardPageBackgroundColor, String otherPageBackgroundImageUrl, String otherPageBackgroundColor, String titleBarBackgroundColor, String titleBarTextColor, String statusBarBackgroundColor, String loginButtonBackgroundColor, String loginButtonTextColor, String submitButtonBackgroundColor, String submitButtonTextColor, String cancelButtonBackgroundColor, String cancelButtonTextColor, String notificationTopic, String whatsappNumber, String whatsappIconUrl, String contactIconUrl, String refreshIconUrl, String upiIconUrl, String notificationIconUrl, String phonebookIconUrl, String billIconUrl, String planIconUrl, String filterIconUrl, String calendarIconUrl, String userSearchIconUrl, String userInfoBackgroundColor, String userInfoTextColor, String notificationBackgroundColor, String notificationTextColor) {
        this.id = id;
        this.appName = appName;
        this.themesName = themesName;
        this.appLink = appLink;
        this.logoUrl = logoUrl;
        this.backgroundImageUrl = backgroundImageUrl;
        this.backgroundColor = backgroundColor;
        this.dashboardPageBackgroundImageUrl = dashboardPageBackgroundImageUrl;
        this.dashboardPageBackgroundColor = dashboardPageBackgroundColor;
        this.otherPageBackgroundImageUrl = otherPageBackgroundImageUrl;
        this.otherPageBackgroundColor = otherPageBackgroundColor;
        this.titleBarBackgroundColor = titleBarBackgroundColor;
        this.titleBarTextColor = titleBarTextColor;
        this.statusBarBackgroundColor = statusBarBackgroundColor;
        this.loginButtonBackgroundColor = loginButtonBackgroundColor;
        this.loginButtonTextColor = loginButtonTextColor;
        this.submitButtonBackgroundColor = submitButtonBackgroundColor;
        this.submitButtonTextColor = submitButtonTextColor;
        this.cancelButtonBackgroundColor = cancelButtonBackgroundColor;
        this.cancelButtonTextColor = cancelButtonTextColor;
        this.notificationTopic = notificationTopic;
        this.whatsappNumber = whatsappNumber;
        this.whatsappIconUrl = whatsappIconUrl;
        this.contactIconUrl = contactIconUrl;
        this.refreshIconUrl = refreshIconUrl;
        this.upiIconUrl = upiIconUrl;
        this.notificationIconUrl = notificationIconUrl;
        this.phonebookIconUrl = phonebookIconUrl;
        this.billIconUrl = billIconUrl;
        this.planIconUrl = planIconUrl;
        this.filterIconUrl = filterIconUrl;
        this.calendarIconUrl = calendarIconUrl;
        this.userSearchIconUrl = userSearchIconUrl;
        this.userInfoBackgroundColor = userInfoBackgroundColor;
        this.userInfoTextColor = userInfoTextColor;
        this.notificationBackgroundColor = notificationBackgroundColor;
        this.notificationTextColor = notificationTextColor;
    }
}
