/*
 * Maps a stored ThemeConfig onto the field names the register screen applies, all in the
 * constructor; the ThemeConfig is read once and not kept, so later changes to it are not seen by
 * this instance.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * The register screen's theme values, read from the stored theme (ThemeConfig). The register form
 * is one of the screens after the login, so its page takes the other-page background and its
 * button the submit colours; its accents (links, hints, box lines, progress, version) take the
 * title bar colour, and its body text the dark notification text colour. The text sizes, styles,
 * paddings and font have no stored column: they stay 0 and "", so the views keep their own.
 */
public class AppTheme {
    /**
     * The initializer applies to versionFont alone: it is the only string the constructor never
     * assigns, and every other string here is set from the ThemeConfig.
     */
    public String styleName, themeName, backgroundImageUrl, layoutImageUrl, layoutBackgroundColor, primaryColor, titleColor, versionColor, versionFont = "",
            statusBarColor, buttonColor, buttonTextColor, inputBoxColor, inputHintColor, accentColor, inputTextColor, messageColor, linkColor, whatsappNumber,
            whatsappIconUrl, contactIconUrl;
    public int titleTextSize, titleTextStyle, versionTextSize, versionTextStyle, buttonTextSize, buttonPaddingStart, buttonPaddingEnd, inputTextSize,
            inputTextStyle, hintTextSize, messageTextSize, messageTextStyle, linkTextSize, linkTextStyle;

    public AppTheme(ThemeConfig theme) {
        // themesName must be a non-empty string: charAt(0) throws on an empty name and any call on
        // a null name throws too, so the constructor fails instead of building a partial theme.
        // The first character keeps its case and the rest is lower-cased, so "DARK" gives "Dark"
        // while "dARK" gives "dark".
        themeName = theme.themesName;
        // "BLUE" names the style Theme_Blue
        styleName = themeName.charAt(0) + themeName.substring(1).toLowerCase();
        // The screen loads this into its logo: the heading image
        backgroundImageUrl = theme.logoUrl;
        layoutImageUrl = theme.otherPageBackgroundImageUrl;
        layoutBackgroundColor = theme.otherPageBackgroundColor;
        primaryColor = theme.titleBarBackgroundColor;
        titleColor = theme.titleBarTextColor;
        versionColor = theme.titleBarBackgroundColor;
        statusBarColor = theme.statusBarBackgroundColor;
        buttonColor = theme.submitButtonBackgroundColor;
        buttonTextColor = theme.submitButtonTextColor;
        inputBoxColor = theme.titleBarBackgroundColor;
        inputHintColor = theme.titleBarBackgroundColor;
        accentColor = theme.titleBarBackgroundColor;
        inputTextColor = theme.notificationTextColor;
        messageColor = theme.notificationTextColor;
        linkColor = theme.titleBarBackgroundColor;
        whatsappNumber = theme.whatsappNumber;
        whatsappIconUrl = theme.whatsappIconUrl;
        contactIconUrl = theme.contactIconUrl;
    }
}
