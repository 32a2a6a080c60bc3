/*
 * Collects integer resource identifiers as named constants, in one nested holder class per
 * resource kind, from animations and attributes through view ids, layouts, strings and styles to
 * xml. Nothing here has state or behaviour: callers read a value as AppResourceIds.kind.name, and
 * every holder has only a private constructor. The styleable holder ties the others together by
 * pairing each int[] of attribute ids with index constants that give each attribute's slot in that
 * array. The int fields are compile-time constants, so javac copies their values into the classes
 * that use them, and those classes must be recompiled to see a changed value.
 */
package com.zenrolix.widgets;

/**
 * Resource ids used by the widgets, grouped by resource type.
 */
@SuppressWarnings("unused")
public final class AppResourceIds {
    /**
     * The private constructor stops other classes from creating an instance. The class has no
     * instance fields or methods, so an instance would carry nothing, and all access goes through
     * the static nested holders. Because the class is also final, no subclass can add a public
     * constructor.
     */
    private AppResourceIds() {
    }

    /**
     * Holds the two animation ids. slide_down is numerically below slide_up, and they differ by 13
     * rather than 1, so neither id can be derived from the other. Code that sorts or compares
     * these ids must use the values themselves.
     */
    @SuppressWarnings("unused")
    public static final class anim {
        public static final int slide_down = 2130772045;
        public static final int slide_up = 2130772058;

        /**
         * Like every holder below, this one is final with a private constructor. It serves only as
         * a namespace for its static fields and is never instantiated.
         */
        private anim() {
        }
    }

    /**
     * Attribute ids. Many of these values reappear as elements of the int[] arrays in the
     * styleable holder, and that is how an attribute is found by position: backIcon, 2130968661,
     * is element 1 of styleable.AppBarView, and AppBarView_backIcon equals 1. Entries are not
     * listed in numeric order and the values have gaps, so the id of one attribute cannot be found
     * by adding to a neighbour's.
     */
    @SuppressWarnings("unused")
    public static final class attr {
        /**
         * appBarTitle, 2130968640, is element 1 of styleable.GliaView, the first entry after the
         * one at index 0, which matches GliaView_appBarTitle = 1.
         */
        public static final int appBarTitle = 2130968640;
        public static final int backIcon = 2130968661;
        /**
         * backgroundTintList, 2130968673, is element 0 of styleable.ChatHeadView. It is a
         * different attribute from the one at index 0 of AppBarView, whose index constant is named
         * AppBarView_android_backgroundTint and whose value, 16843883, matches none of the
         * constants in this holder.
         */
        public static final int backgroundTintList = 2130968673;
        /**
         * badgeBackgroundTintList and badgeTextColor fill slots 1 and 2 of ChatHeadView. Their
         * values, 2130968675 and 2130968684, keep the ascending order that the array follows for
         * all its entries.
         */
        public static final int badgeBackgroundTintList = 2130968675;
        public static final int badgeTextColor = 2130968684;

        /**
         * The four base colors, 2130968697 to 2130968700, are consecutive and occupy GliaView
         * slots 2 to 5 in that order. Constants with the same names plus a glia prefix, such as
         * gliaBaseDarkColor = 2130969213, have different values, and GliaView holds only these
         * unprefixed base colors.
         */
        public static final int baseDarkColor = 2130968697;
        public static final int baseLightColor = 2130968698;
        public static final int baseNormalColor = 2130968699;
        public static final int baseShadeColor = 2130968700;
        /**
         * The four bot action button colors, 2130968718 to 2130968721, map to GliaView slots 6 to
         * 9. The Selected pair sits between the plain background and text colors, so the slot
         * order is background, selected background, selected text, text, and is not grouped by
         * state.
         */
        public static final int botActionButtonBackgroundColor = 2130968718;
        public static final int botActionButtonSelectedBackgroundColor = 2130968719;
        public static final int botActionButtonSelectedTextColor = 2130968720;
        public static final int botActionButtonTextColor = 2130968721;
        /**
         * brandPrimaryColor, 2130968739, is GliaView slot 10, directly after the four bot action
         * colors at slots 6 to 9.
         */
        public static final int brandPrimaryColor = 2130968739;
        /**
         * caption, 2130968759, is slot 0 of styleable.OutlinedOptionView, the smallest of that
         * array's three entries. It is listed before the buttonBar constants, whose values are
         * smaller, which is one of the places where listing order and value order differ.
         */
        public static final int caption = 2130968759;

        /**
         * The four button style attributes, 2130968742 to 2130968744 and 2130968756, appear in
         * none of the styleable arrays in this class, so no index constant exists for them.
         * Reading them by position would require an array that lists them.
         */
        public static final int buttonBarNegativeButtonStyle = 2130968742;
        public static final int buttonBarNeutralButtonStyle = 2130968743;
        public static final int buttonBarPositiveButtonStyle = 2130968744;
        public static final int buttonSurveyOptionButtonStyle = 2130968756;
        /**
         * chatHeadStyle, 2130968791, lies directly before the chat header and send button tint
         * ids, 2130968792 to 2130968795, which are GliaView slots 11 to 14. chatHeadStyle itself
         * is not in GliaView, so that run of slots starts at the next value.
         */
        public static final int chatHeadStyle = 2130968791;
        public static final int chatHeaderExitQueueButtonTintColor = 2130968792;
        public static final int chatHeaderHomeButtonTintColor = 2130968793;
        public static final int chatHeaderTitleTintColor = 2130968794;
        public static final int chatSendMessageButtonTintColor = 2130968795;

        /**
         * These four text colors, 2130968796 to 2130968799, continue the consecutive run and take
         * GliaView slots 15 to 18 in their listing order: started caption, started heading,
         * starting caption, starting heading.
         */
        public static final int chatStartedCaptionTextColor = 2130968796;
        public static final int chatStartedHeadingTextColor = 2130968797;
        public static final int chatStartingCaptionTextColor = 2130968798;
        public static final int chatStartingHeadingTextColor = 2130968799;

        /**
         * choiceCardContentTextStyle is in no styleable array of this class.
         * endScreenShareTintColor, on the next line, is GliaView slot 19, and after it the slots
         * jump to the much larger value 2130969212 at slot 20.
         */
        public static final int choiceCardContentTextStyle = 2130968836;
        public static final int endScreenShareTintColor = 2130969104;
        /**
         * gliaHeaderEndButtonStyle, 2130969232, falls inside the consecutive run of prefixed
         * attributes further down, between gliaEndScreenShareTintColor at 2130969231 and
         * gliaIconAppBarBack at 2130969233, even though it is listed here. A search of this holder
         * by value therefore has to cover both places.
         */
        public static final int gliaHeaderEndButtonStyle = 2130969232;
        /**
         * icon, 2130969293, is slot 1 of OutlinedOptionView. The id holder also has a field named
         * icon, with the different value 2131362573, so the holder name is what tells them apart.
         * A static on-demand import of both holders would make the simple name ambiguous at any
         * use.
         */
        public static final int icon = 2130969293;
        /**
         * iconAppBarBack through iconChatVideoUpgrade, 2130969294 to 2130969304, are consecutive
         * and take GliaView slots 22 to 32. Worked check: GliaView[GliaView_iconAppBarBack] is
         * GliaView[22], which holds 2130969294, the value of this constant.
         */
        public static final int iconAppBarBack = 2130969294;
        public static final int iconCallAudioOff = 2130969295;
        public static final int iconCallAudioOn = 2130969296;
        public static final int iconCallChat = 2130969297;
        public static final int iconCallMinimize = 2130969298;
        public static final int iconCallSpeakerOff = 2130969299;
        public static final int iconCallSpeakerOn = 2130969300;
        public static final int iconCallVideoOff = 2130969301;
        public static final int iconCallVideoOn = 2130969302;
        public static final int iconChatAudioUpgrade = 2130969303;
        public static final int iconChatVideoUpgrade = 2130969304;
        /**
         * From here the icon values are no longer consecutive. iconEndScreenShare 2130969306,
         * iconLeaveQueue 2130969308, iconOnHold 2130969309, iconPlaceholder 2130969311 and
         * iconScreenSharingDialog 2130969312 still take the unbroken GliaView slots 33 to 37,
         * because slots count array positions, not ids.
         */
        public static final int iconEndScreenShare = 2130969306;
        public static final int iconLeaveQueue = 2130969308;
        public static final int iconOnHold = 2130969309;
        public static final int iconPlaceholder = 2130969311;
        public static final int iconScreenSharingDialog = 2130969312;
        /**
         * iconUpgradeAudioDialog and iconUpgradeVideoDialog, 2130969319 and 2130969320, are listed
         * before iconSendMessage, 2130969313. GliaView orders its entries by value, so
         * iconSendMessage is slot 38 and the two upgrade icons are slots 39 and 40.
         */
        public static final int iconUpgradeAudioDialog = 2130969319;
        public static final int iconUpgradeVideoDialog = 2130969320;
        public static final int iconSendMessage = 2130969313;
        /**
         * imageContentPadding, 2130969327, and imageSize, 2130969331, are slots 0 and 1 of
         * styleable.OperatorStatusView. The gap of four between their values does not change their
         * slots, which stay adjacent.
         */
        public static final int imageContentPadding = 2130969327;
        public static final int imageSize = 2130969331;
        /**
         * gliaAlertDialogButtonUseVerticalAlignment, 2130969212, is one below gliaBaseDarkColor
         * but listed far from it. Among the prefixed attributes, only it and
         * gliaChatBackgroundColor are elements of GliaView; this one is at slot 20.
         */
        public static final int gliaAlertDialogButtonUseVerticalAlignment = 2130969212;
        /**
         * lightTint, 2130969469, and negativeTint, 2130969647, listed three lines apart, are
         * AppBarView slots 2 and 3, between backIcon at slot 1 and titleText at slot 4.
         */
        public static final int lightTint = 2130969469;
        /**
         * The new messages divider colors, 2130969651 and 2130969652, are GliaView slots 41 and
         * 42. negativeTint, listed below them, has a smaller value but belongs only to AppBarView,
         * so it does not shift these slots.
         */
        public static final int newMessagesDividerColor = 2130969651;
        public static final int newMessagesDividerTextColor = 2130969652;
        public static final int negativeTint = 2130969647;
        /**
         * operatorMessageBackgroundColor and operatorMessageTextColor, 2130969665 and 2130969666,
         * are GliaView slots 43 and 44. The three operatorPlaceholder values that follow,
         * 2130969667 to 2130969669, belong instead to ChatHeadView as its slots 3 to 5, so one
         * consecutive run of ids is split across two arrays.
         */
        public static final int operatorMessageBackgroundColor = 2130969665;
        public static final int operatorMessageTextColor = 2130969666;
        public static final int operatorPlaceholderBackgroundColor = 2130969667;
        public static final int operatorPlaceholderIcon = 2130969668;
        public static final int operatorPlaceholderIconTintList = 2130969669;
        /**
         * rippleTint, 2130969764, is slot 2 of OperatorStatusView, the last of that array's three
         * entries.
         */
        public static final int rippleTint = 2130969764;
        /**
         * systemAgentBubbleColor and systemNegativeColor, 2130969914 and 2130969915, are GliaView
         * slots 45 and 46.
         */
        public static final int systemAgentBubbleColor = 2130969914;
        public static final int systemNegativeColor = 2130969915;
        /**
         * title, 2130970044, is slot 2 of OutlinedOptionView, and titleText, 2130970055, is slot 4
         * of AppBarView. Each belongs to one array only. The id holder has its own title field,
         * 2131363213, which is neither of these.
         */
        public static final int title = 2130970044;
        public static final int titleText = 2130970055;
        /**
         * visitorCodeStyle and the two visitor message colors, 2130970118 to 2130970120, are
         * GliaView slots 47 to 49. whiteLabel, 2130970129, is slot 50, the last, so GliaView has
         * 51 entries.
         */
        public static final int visitorCodeStyle = 2130970118;
        public static final int visitorMessageBackgroundColor = 2130970119;
        public static final int visitorMessageTextColor = 2130970120;
        public static final int whiteLabel = 2130970129;

        /**
         * A second set of attribute ids, with a prefix, runs consecutively from 2130969213 to
         * 2130969261 except for 2130969232, which is gliaHeaderEndButtonStyle listed above. Most
         * mirror an unprefixed attribute by name, but the two are separate ids: gliaBaseDarkColor
         * is 2130969213 while baseDarkColor is 2130968697, so a lookup by one id does not return
         * what is stored under the other.
         */
        public static final int gliaBaseDarkColor = 2130969213;
        public static final int gliaBaseLightColor = 2130969214;
        public static final int gliaBaseNormalColor = 2130969215;
        public static final int gliaBaseShadeColor = 2130969216;
        public static final int gliaBotActionButtonBackgroundColor = 2130969217;
        public static final int gliaBotActionButtonSelectedBackgroundColor = 2130969218;
        public static final int gliaBotActionButtonSelectedTextColor = 2130969219;
        public static final int gliaBotActionButtonTextColor = 2130969220;
        public static final int gliaBrandPrimaryColor = 2130969221;
        /**
         * gliaChatBackgroundColor, 2130969222, is the only member of this run that
         * styleable.GliaView lists, at slot 21. It has no unprefixed counterpart in this holder.
         */
        public static final int gliaChatBackgroundColor = 2130969222;
        public static final int gliaChatHeaderExitQueueButtonTintColor = 2130969223;
        public static final int gliaChatHeaderHomeButtonTintColor = 2130969224;
        public static final int gliaChatHeaderTitleTintColor = 2130969225;
        public static final int gliaChatStartedCaptionTextColor = 2130969226;
        public static final int gliaChatStartedHeadingTextColor = 2130969227;
        public static final int gliaChatStartingCaptionTextColor = 2130969228;
        public static final int gliaChatStartingHeadingTextColor = 2130969229;
        /**
         * gliaChatStyle, 2130969230, has no unprefixed counterpart here.
         * gliaEndScreenShareTintColor at 2130969231 is followed by gliaIconAppBarBack at
         * 2130969233, because the value between them belongs to gliaHeaderEndButtonStyle.
         */
        public static final int gliaChatStyle = 2130969230;
        public static final int gliaEndScreenShareTintColor = 2130969231;
        public static final int gliaIconAppBarBack = 2130969233;
        public static final int gliaIconCallAudioOff = 2130969234;
        public static final int gliaIconCallAudioOn = 2130969235;
        public static final int gliaIconCallChat = 2130969236;
        public static final int gliaIconCallMinimize = 2130969237;
        public static final int gliaIconCallSpeakerOff = 2130969238;
        public static final int gliaIconCallSpeakerOn = 2130969239;
        public static final int gliaIconCallVideoOff = 2130969240;
        public static final int gliaIconCallVideoOn = 2130969241;
        public static final int gliaIconChatAudioUpgrade = 2130969242;
        public static final int gliaIconChatVideoUpgrade = 2130969243;
        public static final int gliaIconEndScreenShare = 2130969244;
        public static final int gliaIconLeaveQueue = 2130969245;
        public static final int gliaIconOnHold = 2130969246;
        public static final int gliaIconPlaceholder = 2130969247;
        public static final int gliaIconScreenSharingDialog = 2130969248;
        /**
         * gliaIconSendMessage, 2130969249, is listed in alphabetical position in this run, before
         * the two upgrade dialog icons, and its value is also lower than theirs. Among the
         * unprefixed icons above, iconSendMessage also has the lower value but is listed after the
         * upgrade icons.
         */
        public static final int gliaIconSendMessage = 2130969249;
        public static final int gliaIconUpgradeAudioDialog = 2130969250;
        public static final int gliaIconUpgradeVideoDialog = 2130969251;
        public static final int gliaNewMessagesDividerColor = 2130969252;
        public static final int gliaNewMessagesDividerTextColor = 2130969253;
        public static final int gliaOperatorMessageBackgroundColor = 2130969254;
        public static final int gliaOperatorMessageTextColor = 2130969255;
        /**
         * gliaSendMessageButtonTintColor mirrors chatSendMessageButtonTintColor, not a field named
         * sendMessageButtonTintColor, so a prefixed name and its unprefixed partner do not always
         * differ by the prefix alone.
         */
        public static final int gliaSendMessageButtonTintColor = 2130969256;
        public static final int gliaSystemAgentBubbleColor = 2130969257;
        public static final int gliaSystemNegativeColor = 2130969258;
        public static final int gliaVisitorCodeStyle = 2130969259;
        public static final int gliaVisitorMessageBackgroundColor = 2130969260;
        public static final int gliaVisitorMessageTextColor = 2130969261;
        /**
         * The gva attributes, 2130969265 to 2130969269, start four above the end of the prefixed
         * run and are consecutive among themselves. None of them appears in the styleable arrays.
         */
        public static final int gvaOptionButtonStyle = 2130969265;
        public static final int gvaQuickReplyBackgroundColor = 2130969266;
        public static final int gvaQuickReplyButtonStyle = 2130969267;
        public static final int gvaQuickReplyStrokeColor = 2130969268;
        public static final int gvaQuickReplyTextColor = 2130969269;

        private attr() {
        }
    }

    /**
     * Color ids. The 23 prefixed entries run consecutively from 2131099852 to 2131099874 in
     * alphabetical order, so within that run listing order and value order agree. The three
     * call_fab entries at the end have lower values, so the holder as a whole is not sorted by
     * value.
     */
    @SuppressWarnings("unused")
    public static final class color {

        /**
         * glia_attachment_menu_bg, 2131099852, opens the run. glia_black_color, 2131099858, is its
         * seventh entry, and glia_white_color, 2131099874, is its last.
         */
        public static final int glia_attachment_menu_bg = 2131099852;
        /**
         * The color id glia_base_dark_color, 2131099853, is a resource id of a different kind from
         * the attribute ids baseDarkColor, 2130968697, and gliaBaseDarkColor, 2130969213. The
         * three similar names hold three separate values.
         */
        public static final int glia_base_dark_color = 2131099853;
        public static final int glia_base_light_color = 2131099854;
        public static final int glia_base_normal_color = 2131099855;
        public static final int glia_base_normal_color_50 = 2131099856;
        public static final int glia_base_shade_color = 2131099857;
        public static final int glia_black_color = 2131099858;
        public static final int glia_brand_primary_color = 2131099859;
        public static final int glia_call_control_buttons_color = 2131099860;
        public static final int glia_call_view_background_color = 2131099861;
        public static final int glia_chat_background_color = 2131099862;
        public static final int glia_dark_transparent_bg = 2131099863;
        public static final int glia_disable_button_bg = 2131099864;
        public static final int glia_disable_button_border = 2131099865;
        public static final int glia_disable_button_text = 2131099866;
        public static final int glia_separator_gray = 2131099867;
        public static final int glia_stroke_gray = 2131099868;
        public static final int glia_stroke_light = 2131099869;
        public static final int glia_system_agent_bubble_color = 2131099870;
        public static final int glia_system_negative_color = 2131099871;
        public static final int glia_transparent_black_bg = 2131099872;
        public static final int glia_transparent_black_buttons_bg = 2131099873;
        public static final int glia_white_color = 2131099874;

        /**
         * The three call_fab ids, 2131099696 to 2131099698, are consecutive. They are listed after
         * the prefixed colors even though their values are lower.
         */
        public static final int call_fab_bg_color_states = 2131099696;
        public static final int call_fab_icon_color_states = 2131099697;
        public static final int call_fab_ripple_color_states = 2131099698;

        private color() {
        }
    }

    /**
     * Dimension ids: 73 entries running consecutively from 2131165353 to 2131165425. The listing
     * is alphabetical and matches value order throughout, so each entry is one more than the entry
     * above it. For example, glia_app_bar_end_button_width is 2131165353 and the last entry,
     * glia_xx_large, is 2131165353 + 72.
     */
    @SuppressWarnings("unused")
    public static final class dimen {
        public static final int glia_app_bar_end_button_width = 2131165353;
        public static final int glia_call_bottom_margin = 2131165354;
        public static final int glia_call_buttons_max_width = 2131165355;
        public static final int glia_call_operator_name_gone_margin_top = 2131165356;
        public static final int glia_call_operator_status_image_margin_top = 2131165357;
        public static final int glia_call_operator_status_image_size = 2131165358;
        public static final int glia_call_video_height = 2131165359;
        /**
         * The chat attachment dimensions run from glia_chat_attachment_corner_radius, 2131165360,
         * to glia_chat_attachment_type_indicator_size, 2131165369. They are ten consecutive ids,
         * grouped only by their shared name prefix.
         */
        public static final int glia_chat_attachment_corner_radius = 2131165360;
        public static final int glia_chat_attachment_image_height = 2131165361;
        public static final int glia_chat_attachment_image_width = 2131165362;
        public static final int glia_chat_attachment_menu_corner_radius = 2131165363;
        public static final int glia_chat_attachment_menu_margin = 2131165364;
        public static final int glia_chat_attachment_menu_min_height = 2131165365;
        public static final int glia_chat_attachment_menu_min_width = 2131165366;
        public static final int glia_chat_attachment_progressbar_height = 2131165367;
        public static final int glia_chat_attachment_stroke_width = 2131165368;
        public static final int glia_chat_attachment_type_indicator_size = 2131165369;
        public static final int glia_chat_edit_text_min_height = 2131165370;
        public static final int glia_chat_gva_gallery_card_width = 2131165371;
        /**
         * The five chat head dimensions, 2131165372 to 2131165376, end with glia_chat_head_size
         * itself, because _size sorts after _badge_, _content_ and _placeholder_.
         */
        public static final int glia_chat_head_badge_elevation = 2131165372;
        public static final int glia_chat_head_badge_size = 2131165373;
        public static final int glia_chat_head_content_padding = 2131165374;
        public static final int glia_chat_head_placeholder_size = 2131165375;
        public static final int glia_chat_head_size = 2131165376;
        public static final int glia_chat_new_messages_bottom_edge_radius = 2131165377;
        public static final int glia_chat_new_messages_card_corner_radius = 2131165378;
        public static final int glia_chat_new_messages_card_size = 2131165379;
        public static final int glia_chat_new_messages_elevation = 2131165380;
        public static final int glia_chat_new_messages_image_size = 2131165381;
        public static final int glia_chat_operator_margin_start = 2131165382;
        public static final int glia_chat_operator_message_end = 2131165383;
        /**
         * Profile picture dimensions come as default, large and small pairs of content padding and
         * size, 2131165384 to 2131165389, followed by the ripple animation size at 2131165390.
         */
        public static final int glia_chat_profile_picture_content_padding = 2131165384;
        public static final int glia_chat_profile_picture_large_content_padding = 2131165385;
        public static final int glia_chat_profile_picture_large_size = 2131165386;
        public static final int glia_chat_profile_picture_size = 2131165387;
        public static final int glia_chat_profile_picture_small_content_padding = 2131165388;
        public static final int glia_chat_profile_picture_small_size = 2131165389;
        public static final int glia_chat_profile_ripple_animation_size = 2131165390;
        public static final int glia_chat_visitor_margin_end = 2131165391;
        public static final int glia_chat_visitor_margin_start = 2131165392;
        public static final int glia_confirmation_screen_button_bottom_margin = 2131165393;
        public static final int glia_confirmation_screen_confirmation_icon_size = 2131165394;
        public static final int glia_confirmation_screen_message_top_margin = 2131165395;
        public static final int glia_confirmation_screen_title_top_margin = 2131165396;
        /**
         * The generic size names sort alphabetically, not by the size their wording suggests.
         * glia_medium, 2131165399, falls between glia_large_x_large, 2131165398, and
         * glia_pre_large, 2131165400, both in the listing and in value.
         */
        public static final int glia_large = 2131165397;
        public static final int glia_large_x_large = 2131165398;
        public static final int glia_medium = 2131165399;
        public static final int glia_pre_large = 2131165400;
        public static final int glia_pre_x_large = 2131165401;
        public static final int glia_pre_xx_large = 2131165402;
        /**
         * glia_px, 2131165403, is an ordinary entry in the run. Its value is an id, not a pixel
         * count.
         */
        public static final int glia_px = 2131165403;
        public static final int glia_single_choice_card_image_height = 2131165404;
        public static final int glia_small = 2131165405;
        public static final int glia_snack_bar_bottom_margin = 2131165406;
        /**
         * The survey dimensions, 2131165407 to 2131165416, cover border width, corner radii, text
         * sizes and button sizes. glia_survey_default_corner_radius, 2131165408, and
         * glia_survey_default_survey_corner_radius, 2131165409, are distinct adjacent ids despite
         * their near-identical names.
         */
        public static final int glia_survey_default_border_width = 2131165407;
        public static final int glia_survey_default_corner_radius = 2131165408;
        public static final int glia_survey_default_survey_corner_radius = 2131165409;
        public static final int glia_survey_default_survey_title_text_size = 2131165410;
        public static final int glia_survey_default_text_size = 2131165411;
        public static final int glia_survey_default_title_text_size = 2131165412;
        public static final int glia_survey_option_button_height = 2131165413;
        public static final int glia_survey_option_button_width = 2131165414;
        public static final int glia_survey_question_title_size = 2131165415;
        public static final int glia_survey_radio_button_height = 2131165416;
        /**
         * glia_touch_area_min_size, 2131165417, and the three visitor video dimensions, 2131165418
         * to 2131165420, follow the survey run with no gap.
         */
        public static final int glia_touch_area_min_size = 2131165417;
        public static final int glia_visitor_video_corner_radius = 2131165418;
        public static final int glia_visitor_video_height = 2131165419;
        public static final int glia_visitor_video_width = 2131165420;
        public static final int glia_welcome_screen_input_min_height = 2131165421;
        public static final int glia_welcome_screen_input_title_margin = 2131165422;
        public static final int glia_x_large = 2131165423;
        public static final int glia_x_small = 2131165424;
        public static final int glia_xx_large = 2131165425;

        private dimen() {
        }
    }

    /**
     * Drawable ids. The nine bg_ entries are consecutive, 2131230857 to 2131230865. The ic_
     * entries that follow are ascending but have gaps: ic_action_share 2131231046 to
     * ic_add_attachment 2131231047 is one step, while ic_add_attachment to ic_attention 2131231051
     * is four.
     */
    @SuppressWarnings("unused")
    public static final class drawable {

        public static final int bg_attachment = 2131230857;
        public static final int bg_badge = 2131230858;
        public static final int bg_char_slot = 2131230859;
        public static final int bg_message = 2131230860;
        public static final int bg_rounded_ripple = 2131230861;
        public static final int bg_separator_gray = 2131230862;
        public static final int bg_survey = 2131230863;
        public static final int bg_survey_edit_text = 2131230864;
        public static final int bg_survey_radio_button = 2131230865;
        /**
         * ic_action_save and ic_action_share, 2131231045 and 2131231046, are the first ic_
         * entries, 180 above the last bg_ entry, 2131230865.
         */
        public static final int ic_action_save = 2131231045;
        public static final int ic_action_share = 2131231046;
        public static final int ic_add_attachment = 2131231047;
        public static final int ic_attention = 2131231051;
        /**
         * The baseline icons are far apart in value, for example ic_baseline_arrow_back
         * 2131231055, ic_baseline_close 2131231067 and ic_baseline_mic 2131231080.
         * ic_baseline_videocam and ic_baseline_videocam_off are adjacent at 2131231096 and
         * 2131231097, while ic_baseline_mic and ic_baseline_mic_off are two apart.
         */
        public static final int ic_baseline_arrow_back = 2131231055;
        public static final int ic_baseline_close = 2131231067;
        public static final int ic_baseline_mic = 2131231080;
        public static final int ic_baseline_mic_off = 2131231082;
        public static final int ic_baseline_send = 2131231090;
        public static final int ic_baseline_videocam = 2131231096;
        public static final int ic_baseline_videocam_off = 2131231097;
        public static final int ic_baseline_volume_off = 2131231099;
        public static final int ic_baseline_volume_up = 2131231100;
        public static final int ic_browse = 2131231102;
        public static final int ic_chat_cloud = 2131231109;
        public static final int ic_checkmark_message_center_confirmation_screen = 2131231110;
        public static final int ic_flip_visitor_camera = 2131231118;
        /**
         * ic_glia_logo, 2131231119, and ic_powered_by_glia, 2131231149, are separate drawables 30
         * ids apart.
         */
        public static final int ic_glia_logo = 2131231119;
        public static final int ic_info = 2131231121;
        public static final int ic_minimize = 2131231136;
        public static final int ic_pause_circle = 2131231144;
        public static final int ic_person = 2131231146;
        public static final int ic_photo_camera = 2131231147;
        public static final int ic_photo_library = 2131231148;
        public static final int ic_powered_by_glia = 2131231149;
        /**
         * ic_screensharing and ic_screensharing_off are adjacent, 2131231156 and 2131231157.
         * ic_secure_message, at 2131231159, is the largest drawable id here.
         */
        public static final int ic_screensharing = 2131231156;
        public static final int ic_screensharing_off = 2131231157;
        public static final int ic_secure_message = 2131231159;

        private drawable() {
        }
    }

    /**
     * View ids. Many names here also appear in the layout holder with different values: call_view
     * is 2131362080 here and 2131558438 there, and chat_view is 2131362178 here and 2131558467
     * there. Passing one where the other is expected still compiles, since both are plain int.
     */
    @SuppressWarnings("unused")
    public static final class id {
        /**
         * accept_button, 2131361809, is the smallest id in this holder and lies far below
         * add_attachment_button, 2131361965, so the values are sparse even at the start.
         */
        public static final int accept_button = 2131361809;
        public static final int add_attachment_button = 2131361965;
        public static final int add_attachment_queue = 2131361966;
        public static final int additional_buttons_space = 2131361967;
        /**
         * app_bar_view, 2131362003, shares its stem with layout.app_bar, 2131558433, and
         * attr.appBarTitle, 2130968640. These are three distinct ints.
         */
        public static final int app_bar_view = 2131362003;
        public static final int attachment_file_view = 2131362007;
        public static final int attachments_recycler_view = 2131362008;
        public static final int background_item = 2131362036;
        public static final int body_container = 2131362044;
        public static final int border_item = 2131362047;
        public static final int bottom_guideline = 2131362049;
        public static final int bottom_space = 2131362050;
        public static final int browse_icon = 2131362055;
        public static final int browse_item = 2131362056;
        public static final int browse_title = 2131362057;
        public static final int btn_cancel = 2131362061;
        /**
         * btn_check_messages and btn_check_messages_confirmation_screen are adjacent ids,
         * 2131362062 and 2131362063. The string holder has similarly named
         * message_center_check_messages_btn and
         * message_center_confirmation_screen_check_messages_btn, at 2132018166 and 2132018168.
         */
        public static final int btn_check_messages = 2131362062;
        public static final int btn_check_messages_confirmation_screen = 2131362063;
        public static final int btn_send_message = 2131362064;
        public static final int btn_submit = 2131362065;
        public static final int button_layout = 2131362069;
        public static final int button_panel = 2131362070;
        public static final int buttons_layout = 2131362072;
        public static final int buttons_layout_bg = 2131362073;
        public static final int buttons_recycler_view = 2131362074;
        public static final int buttons_top_space = 2131362075;
        /**
         * call_timer_view, 2131362079, and timer_view, 2131363208, are distinct ids despite the
         * shared suffix.
         */
        public static final int call_timer_view = 2131362079;
        public static final int call_view = 2131362080;
        public static final int caption_view = 2131362093;
        public static final int card_recycler_view = 2131362106;
        public static final int card_view = 2131362109;
        public static final int center_item = 2131362148;
        public static final int chat_bubble_badge = 2131362164;
        public static final int chat_button_badge = 2131362166;
        public static final int chat_button_label = 2131362167;
        /**
         * chat_button, 2131362165, is listed after chat_button_badge, 2131362166, and
         * chat_button_label, 2131362167, but its value is below both. The same pattern recurs for
         * content, icon, image, item, message, root and title: the shorter name is listed last but
         * has the lower value, so value order here is only roughly alphabetical.
         */
        public static final int chat_button = 2131362165;
        public static final int chat_edit_text = 2131362168;
        public static final int chat_head_view = 2131362169;
        public static final int chat_message_layout = 2131362170;
        public static final int chat_operator_guideline = 2131362171;
        public static final int chat_recycler_view = 2131362172;
        public static final int chat_started_caption_view = 2131362173;
        public static final int chat_started_name_view = 2131362174;
        public static final int chat_starting_caption_view = 2131362175;
        public static final int chat_starting_heading_view = 2131362176;
        public static final int chat_title_icon = 2131362177;
        public static final int chat_view = 2131362178;
        public static final int close_button = 2131362204;
        public static final int close_dialog_button = 2131362205;
        public static final int codeView = 2131362216;
        public static final int company_name_view = 2131362219;
        public static final int confirmation_icon = 2131362224;
        public static final int confirmation_view = 2131362225;
        public static final int connecting_view = 2131362226;
        public static final int content_layout = 2131362233;
        public static final int content_view = 2131362234;
        public static final int content = 2131362230;
        public static final int continue_browsing_view = 2131362236;
        public static final int decline_button = 2131362318;
        public static final int delivered_view = 2131362327;
        public static final int description = 2131362346;
        public static final int dialog_holder_activity_view_id = 2131362355;
        public static final int dialog_message_view = 2131362356;
        public static final int dialog_title_view = 2131362357;
        public static final int divider_view = 2131362366;
        public static final int end_button = 2131362395;
        public static final int end_guideline = 2131362396;
        public static final int end_screen_sharing_button = 2131362397;
        public static final int end_sharing_button = 2131362398;
        public static final int error_text_view = 2131362412;
        public static final int error_view = 2131362414;
        public static final int et_comment = 2131362422;
        public static final int failure_container = 2131362449;
        public static final int failure_refresh_button = 2131362450;
        public static final int failure_title = 2131362451;
        /**
         * file_preview_view, 2131362461, is a view id. layout.file_preview_activity, 2131558565,
         * and menu.menu_file_preview, 2131689472, are in other holders under related names.
         */
        public static final int file_preview_view = 2131362461;
        public static final int flip_camera_button = 2131362482;
        public static final int flip_camera_image_button = 2131362483;
        public static final int floating_chat_head_layout = 2131362485;
        public static final int floating_visitor_video = 2131362486;
        public static final int gva_quick_replies_layout = 2131362560;
        public static final int icon_view = 2131362579;
        public static final int icon = 2131362573;
        public static final int image_layout = 2131362588;
        public static final int image = 2131362584;
        public static final int item_title = 2131362614;
        public static final int item = 2131362611;
        public static final int leave_queue_button = 2131362643;
        /**
         * link1_button and link2_button are consecutive, 2131362653 and 2131362654. The numeral is
         * part of each name; they are two independent constants, not an indexed pair.
         */
        public static final int link1_button = 2131362653;
        public static final int link2_button = 2131362654;
        public static final int logo_container = 2131362677;
        public static final int logo_view = 2131362678;
        public static final int message_center_view = 2131362725;
        public static final int message_edit_text = 2131362727;
        public static final int message_title = 2131362734;
        public static final int message_view = 2131362735;
        public static final int message = 2131362722;
        /**
         * For each call control, the button id is one less than its label id: minimize_button
         * 2131362741 and minimize_button_label 2131362742, and likewise mute 2131362786/787,
         * speaker 2131363121/122 and video 2131363329/330. Because the label is listed first each
         * time, this pattern shows in the values, not in the listing order.
         */
        public static final int minimize_button_label = 2131362742;
        public static final int minimize_button = 2131362741;
        public static final int msr_view = 2131362761;
        public static final int mute_button_label = 2131362787;
        public static final int mute_button = 2131362786;
        public static final int new_messages_badge_view = 2131362814;
        public static final int new_messages_divider_left = 2131362815;
        public static final int new_messages_divider_right = 2131362816;
        /**
         * The seven new_messages_ ids, 2131362814 to 2131362820, are consecutive, and
         * new_messages_tv is the last of them.
         */
        public static final int new_messages_indicator_card = 2131362817;
        public static final int new_messages_indicator_image = 2131362818;
        public static final int new_messages_indicator_layout = 2131362819;
        public static final int new_messages_tv = 2131362820;
        public static final int no_button = 2131362826;
        public static final int ok_button = 2131362850;
        /**
         * on_hold_icon 2131362855, on_hold_text 2131362856 and on_hold_textview 2131362857 are
         * three different ids. on_hold_textview is listed before on_hold_text but has the higher
         * value, so the two similar names are easy to swap by mistake.
         */
        public static final int on_hold_icon = 2131362855;
        public static final int on_hold_textview = 2131362857;
        public static final int on_hold_text = 2131362856;
        public static final int operator_data_barrier = 2131362875;
        public static final int operator_name_view = 2131362876;
        public static final int operator_status_view = 2131362877;
        public static final int operator_typing_animation_view = 2131362878;
        public static final int operator_video_container = 2131362879;
        /**
         * photo_library_ and photo_or_video_ each have icon, item and title ids, six consecutive
         * values from 2131362914 to 2131362919. browse_icon, browse_item and browse_title,
         * 2131362055 to 2131362057, form the same kind of triple elsewhere.
         */
        public static final int photo_library_icon = 2131362914;
        public static final int photo_library_item = 2131362915;
        public static final int photo_library_title = 2131362916;
        public static final int photo_or_video_icon = 2131362917;
        public static final int photo_or_video_item = 2131362918;
        public static final int photo_or_video_title = 2131362919;
        public static final int placeholder_layout = 2131362931;
        public static final int placeholder_view = 2131362932;
        public static final int powered_by_text = 2131362937;
        public static final int profile_picture_view = 2131362950;
        public static final int progress_bar = 2131362952;
        public static final int progress_indicator = 2131362956;
        public static final int queueing_lottie_animation = 2131362965;
        public static final int radio_group = 2131362967;
        public static final int remove_item_button = 2131362998;
        public static final int required_error = 2131363002;
        public static final int ripple_animation = 2131363014;
        public static final int root_layout = 2131363029;
        public static final int root = 2131363028;
        public static final int save_item = 2131363049;
        /**
         * scale_1_button to scale_5_button are consecutive, 2131363058 to 2131363062, so
         * scale_n_button equals 2131363057 + n for n from 1 to 5 as listed. This arithmetic holds
         * only while the values stay as listed; each button remains its own constant.
         */
        public static final int scale_1_button = 2131363058;
        public static final int scale_2_button = 2131363059;
        public static final int scale_3_button = 2131363060;
        public static final int scale_4_button = 2131363061;
        public static final int scale_5_button = 2131363062;
        public static final int screen_sharing_label = 2131363064;
        public static final int screen_sharing_screen_view = 2131363065;
        public static final int send_button = 2131363094;
        public static final int send_message_group = 2131363095;
        public static final int share_item = 2131363096;
        public static final int single_choice_view = 2131363105;
        public static final int space = 2131363119;
        public static final int speaker_button_label = 2131363122;
        public static final int speaker_button = 2131363121;
        public static final int start_guideline = 2131363142;
        public static final int status_indicator = 2131363146;
        public static final int status_picture_view = 2131363147;
        public static final int subtitle = 2131363155;
        public static final int success_container = 2131363156;
        public static final int success_title_view = 2131363157;
        /**
         * survey_list, survey_title and survey_view are consecutive, 2131363159 to 2131363161.
         * survey_view also exists as layout.survey_view, 2131558789.
         */
        public static final int survey_list = 2131363159;
        public static final int survey_title = 2131363160;
        public static final int survey_view = 2131363161;
        public static final int timer_view = 2131363208;
        public static final int title_btn = 2131363216;
        public static final int title_icon = 2131363217;
        public static final int title_view = 2131363219;
        /**
         * title, 2131363213, is listed after title_btn, title_icon and title_view but is lower
         * than all three. tv_title, 2131363277, is a separate id again.
         */
        public static final int title = 2131363213;
        public static final int toolbar = 2131363222;
        /**
         * top_app_bar, 2131363225, shares its name with menu.top_app_bar, 2131689473. The holder
         * prefix is what keeps them apart where they are used.
         */
        public static final int top_app_bar = 2131363225;
        public static final int top_space = 2131363228;
        public static final int tv_title = 2131363277;
        public static final int type_indicator_image = 2131363293;
        public static final int type_indicator_text = 2131363294;
        public static final int type_indicator_view = 2131363295;
        public static final int video_button_label = 2131363330;
        public static final int video_button = 2131363329;
        public static final int visitor_code_layout = 2131363341;
        public static final int visitor_video_card = 2131363342;
        public static final int web_browser_view = 2131363371;
        public static final int web_view = 2131363372;
        public static final int yes_button = 2131363417;

        private id() {
        }
    }

    /**
     * Layout ids. The listing is alphabetical and the values rise with it throughout, from
     * alert_dialog 2131558432 to web_view_layout 2131558802, with gaps between name groups.
     * Several names match view ids that have different values.
     */
    @SuppressWarnings("unused")
    public static final class layout {

        public static final int alert_dialog = 2131558432;
        public static final int app_bar = 2131558433;
        public static final int call_activity = 2131558436;
        public static final int call_buttons_layout = 2131558437;
        public static final int call_view = 2131558438;
        /**
         * The chat_ layouts run consecutively from chat_activity, 2131558446, to
         * chat_visitor_message_layout, 2131558468, 23 ids in all.
         */
        public static final int chat_activity = 2131558446;
        public static final int chat_attachment_file_item = 2131558447;
        public static final int chat_attachment_image_item = 2131558448;
        public static final int chat_attachment_operator_file_layout = 2131558449;
        public static final int chat_attachment_operator_image_layout = 2131558450;
        public static final int chat_attachment_popup = 2131558451;
        public static final int chat_attachment_uploaded_item = 2131558452;
        public static final int chat_attachment_visitor_file_layout = 2131558453;
        public static final int chat_attachment_visitor_image_layout = 2131558454;
        public static final int chat_delivered_item_layout = 2131558455;
        public static final int chat_gva_gallery_item = 2131558456;
        public static final int chat_gva_gallery_layout = 2131558457;
        public static final int chat_gva_persistent_buttons_content = 2131558458;
        public static final int chat_head_layout = 2131558459;
        public static final int chat_head_view = 2131558460;
        public static final int chat_media_upgrade_layout = 2131558461;
        public static final int chat_new_messages_divider_layout = 2131558462;
        public static final int chat_operator_message_layout = 2131558463;
        public static final int chat_operator_status_layout = 2131558464;
        public static final int chat_receive_message_content = 2131558465;
        public static final int chat_tap_to_retry_item_layout = 2131558466;
        public static final int chat_view = 2131558467;
        public static final int chat_visitor_message_layout = 2131558468;
        /**
         * confirmation_dialog and confirmation_dialog_vertical are adjacent, 2131558488 and
         * 2131558489. The same base and _vertical pairing holds for screensharing_dialog,
         * 2131558771/772, and upgrade_dialog, 2131558793/794, and each pair is two independent
         * constants one apart.
         */
        public static final int confirmation_dialog = 2131558488;
        public static final int confirmation_dialog_vertical = 2131558489;
        public static final int end_screen_sharing_activity = 2131558561;
        public static final int end_screen_sharing_view = 2131558562;
        public static final int file_preview_activity = 2131558565;
        public static final int floating_chat_head = 2131558567;
        public static final int message_center_activity = 2131558667;
        public static final int message_center_confirmation_view = 2131558668;
        public static final int message_center_message_view = 2131558671;
        public static final int message_center_view = 2131558672;
        public static final int operator_ended_engagement_dialog = 2131558718;
        public static final int operator_status_view = 2131558719;
        /**
         * The four options_dialog variants are consecutive, 2131558720 to 2131558723, in the order
         * plain, reversed, vertical, vertical_reversed. Picking one by adding an offset to
         * options_dialog would depend on this exact order.
         */
        public static final int options_dialog = 2131558720;
        public static final int options_dialog_reversed = 2131558721;
        public static final int options_dialog_vertical = 2131558722;
        public static final int options_dialog_vertical_reversed = 2131558723;
        public static final int outlined_option_view = 2131558724;
        public static final int progress_button = 2131558750;
        public static final int screensharing_dialog = 2131558771;
        public static final int screensharing_dialog_vertical = 2131558772;
        public static final int single_choice_card_view = 2131558776;
        /**
         * The survey layouts are six consecutive ids, from survey_activity 2131558784 to
         * survey_view 2131558789, with the four question item layouts between the activity and the
         * view.
         */
        public static final int survey_activity = 2131558784;
        public static final int survey_boolean_question_item = 2131558785;
        public static final int survey_input_question_item = 2131558786;
        public static final int survey_scale_question_item = 2131558787;
        public static final int survey_single_question_item = 2131558788;
        public static final int survey_view = 2131558789;
        public static final int upgrade_dialog = 2131558793;
        public static final int upgrade_dialog_vertical = 2131558794;
        public static final int visitor_code_view = 2131558797;
        public static final int visitor_video_floating_view = 2131558798;
        public static final int visitor_video_layout_view = 2131558799;
        public static final int web_browser_avtivity = 2131558800;
        /**
         * web_browser_view here, 2131558801, and id.web_browser_view, 2131363371, are different
         * ids under one name.
         */
        public static final int web_browser_view = 2131558801;
        public static final int web_view_layout = 2131558802;

        private layout() {
        }
    }

    /**
     * Menu ids, exactly two. top_app_bar is listed first although menu_file_preview, 2131689472,
     * is one lower.
     */
    @SuppressWarnings("unused")
    public static final class menu {
        public static final int top_app_bar = 2131689473;
        public static final int menu_file_preview = 2131689472;

        private menu() {
        }
    }

    /**
     * Raw resource ids for two entries, 2131951616 and 2131951619. They are three apart, and no
     * other raw id is listed.
     */
    @SuppressWarnings("unused")
    public static final class raw {
        public static final int chat_typing_indicator = 2131951616;
        public static final int pulsation_lottie_animation = 2131951619;
        private raw() {
        }
    }

    /**
     * String ids, grouped by name prefix: android_, call_, chat_, engagement_, error_, general_,
     * glia_, gva_, message_center_ and a few others, with consecutive values within most groups.
     * Some pairs have similar names under two prefixes, such as android_preview_menu_save
     * 2132017274 and glia_preview_activity_menu_save_button 2132017974. They are separate ids, and
     * nothing here links them.
     */
    @SuppressWarnings("unused")
    public static final class string {
        /**
         * alert_screen_sharing_start_header and alert_screen_sharing_start_message are
         * consecutive, 2132017214 and 2132017215, and lower than every android_ string that
         * follows.
         */
        public static final int alert_screen_sharing_start_header = 2132017214;
        public static final int alert_screen_sharing_start_message = 2132017215;
        /**
         * The android_ strings run from 2132017221 to 2132017288 in alphabetical order with one
         * gap: android_file_view_error is 2132017251 and the next entry,
         * android_image_preview_accessibility, is 2132017253. Accessibility labels, notification
         * texts, permission texts, preview menu entries and upload errors all sit in this one run.
         */
        public static final int android_app_bar_end_engagement_accessibility_label = 2132017221;
        public static final int android_app_bar_nav_up_accessibility = 2132017222;
        public static final int android_bubble_accessibility = 2132017223;
        public static final int android_call_mute_button_accessibility = 2132017224;
        public static final int android_call_on_hold_icon_accessibility = 2132017225;
        public static final int android_call_queue_message = 2132017226;
        public static final int android_call_turn_speaker_off_button_accessibility = 2132017227;
        public static final int android_call_turn_speaker_on_button_accessibility = 2132017228;
        public static final int android_call_turn_video_off_button_accessibility = 2132017229;
        public static final int android_call_turn_video_on_button_accessibility = 2132017230;
        public static final int android_call_unmute_button_accessibility = 2132017231;
        public static final int android_chat_download_complete_message = 2132017232;
        public static final int android_chat_file_accessibility = 2132017233;
        public static final int android_chat_operator_file_accessibility = 2132017234;
        public static final int android_chat_operator_image_attachment_accessibility = 2132017235;
        public static final int android_chat_operator_message_accessibility = 2132017236;
        public static final int android_chat_operator_name_accessibility_message = 2132017237;
        public static final int android_chat_queue_message_accessibility_label = 2132017238;
        public static final int android_chat_visitor_file_accessibility = 2132017239;
        public static final int android_chat_visitor_file_delivered_accessibility = 2132017240;
        public static final int android_chat_visitor_file_not_delivered_accessibility = 2132017241;
        public static final int android_chat_visitor_image_attachment_accessibility = 2132017242;
        public static final int android_chat_visitor_image_attachment_delivered_accessibility = 2132017243;
        public static final int android_chat_visitor_image_attachment_not_delivered_accessibility = 2132017244;
        public static final int android_chat_visitor_message_accessibility = 2132017245;
        public static final int android_chat_visitor_message_delivered_accessibility = 2132017246;
        public static final int android_chat_visitor_message_not_delivered_accessibility = 2132017247;
        public static final int android_file_not_ready_for_preview = 2132017248;
        public static final int android_file_select_file_title = 2132017249;
        public static final int android_file_select_picture_title = 2132017250;
        public static final int android_file_view_error = 2132017251;
        public static final int android_image_preview_accessibility = 2132017253;
        public static final int android_image_preview_fetch_error = 2132017254;
        public static final int android_notification_allow_notifications_message = 2132017255;
        public static final int android_notification_allow_notifications_title = 2132017256;
        /**
         * Channel name strings exist only for the audio call, 2132017257, and screen sharing,
         * 2132017264. The one-way and two-way video groups each have a message, a _no_audio
         * message and a title. android_notification_end_screen_sharing_title, 2132017260, has no
         * partner.
         */
        public static final int android_notification_audio_call_channel_name = 2132017257;
        public static final int android_notification_audio_call_message = 2132017258;
        public static final int android_notification_audio_call_title = 2132017259;
        public static final int android_notification_end_screen_sharing_title = 2132017260;
        public static final int android_notification_one_way_video_message = 2132017261;
        public static final int android_notification_one_way_video_no_audio_message = 2132017262;
        public static final int android_notification_one_way_video_title = 2132017263;
        public static final int android_notification_screen_sharing_channel_name = 2132017264;
        public static final int android_notification_screen_sharing_message = 2132017265;
        public static final int android_notification_screen_sharing_title = 2132017266;
        public static final int android_notification_two_way_video_message = 2132017267;
        public static final int android_notification_two_way_video_no_audio_message = 2132017268;
        public static final int android_notification_two_way_video_title = 2132017269;
        public static final int android_overlay_permission_message = 2132017270;
        public static final int android_overlay_permission_title = 2132017271;
        public static final int android_permissions_message = 2132017272;
        public static final int android_permissions_title = 2132017273;
        /**
         * The android_preview_ strings, 2132017274 to 2132017278, have glia_preview_activity_
         * counterparts by name at 2132017971 to 2132017977. The two sets are independent ids.
         */
        public static final int android_preview_menu_save = 2132017274;
        public static final int android_preview_menu_share = 2132017275;
        public static final int android_preview_save_error = 2132017276;
        public static final int android_preview_save_success = 2132017277;
        public static final int android_preview_title = 2132017278;
        public static final int android_screen_sharing_offer_with_notifications_message = 2132017279;
        public static final int android_screen_sharing_offer_with_notifications_title = 2132017280;
        public static final int android_survey_error_network = 2132017281;
        /**
         * The six android_upload_error_ strings are consecutive, 2132017282 to 2132017287. They
         * are separate from the glia_chat_attachment_upload_error_ strings further down,
         * 2132017862 to 2132017871.
         */
        public static final int android_upload_error_engagement_missing = 2132017282;
        public static final int android_upload_error_file_limit = 2132017283;
        public static final int android_upload_error_forbidden = 2132017284;
        public static final int android_upload_error_invalid_input = 2132017285;
        public static final int android_upload_error_network = 2132017286;
        public static final int android_upload_error_permissions = 2132017287;
        public static final int android_visitor_code_loading = 2132017288;
        /**
         * The call_ strings are not one consecutive run. The chat badge pair is 2132017329 and
         * 2132017330, call_duration_accessibility_label skips to 2132017332, and
         * call_on_hold_bottom_text jumps from call_mute_button's 2132017333 to 2132017342. The
         * call_visualizer_ entries, 2132017352 to 2132017360, are consecutive.
         */
        public static final int call_buttons_chat_badge_value_multiple_items_accessibility_label = 2132017329;
        public static final int call_buttons_chat_badge_value_single_item_accessibility_label = 2132017330;
        public static final int call_duration_accessibility_label = 2132017332;
        public static final int call_mute_button = 2132017333;
        public static final int call_on_hold_bottom_text = 2132017342;
        public static final int call_on_hold_icon = 2132017343;
        public static final int call_operator_avatar_accessibility_label = 2132017344;
        public static final int call_operator_video_accessibility_label = 2132017345;
        public static final int call_speaker_button = 2132017346;
        public static final int call_unmute_button = 2132017347;
        public static final int call_visitor_video_accessibility_label = 2132017349;
        public static final int call_visitor_video_back_camera_button_accessibility_label = 2132017350;
        public static final int call_visitor_video_front_camera_button_accessibility_label = 2132017351;
        public static final int call_visualizer_button = 2132017352;
        public static final int call_visualizer_label = 2132017353;
        public static final int call_visualizer_screen_sharing_header_title = 2132017354;
        public static final int call_visualizer_screen_sharing_message = 2132017355;
        public static final int call_visualizer_screen_sharing_title = 2132017356;
        public static final int call_visualizer_visitor_code_close_accessibility_hint = 2132017357;
        public static final int call_visualizer_visitor_code_refresh_accessibility_hint = 2132017358;
        public static final int call_visualizer_visitor_code_title = 2132017359;
        public static final int call_visualizer_visitor_code_title_accessibility_hint = 2132017360;
        /**
         * The chat_ strings run consecutively from chat_attach_files, 2132017411, to
         * chat_unread_message_divider, 2132017432. A blank line separates the last one from the
         * others, but the values have no break there.
         */
        public static final int chat_attach_files = 2132017411;
        public static final int chat_attachment_photo_library = 2132017412;
        public static final int chat_attachment_take_photo = 2132017413;
        public static final int chat_attachment_unsupported_file = 2132017414;
        public static final int chat_download_downloading = 2132017415;
        public static final int chat_download_failed = 2132017416;
        public static final int chat_file_infected_file_error = 2132017417;
        public static final int chat_file_remove_upload_accessibility_label = 2132017418;
        public static final int chat_file_size_limit_error = 2132017419;
        public static final int chat_file_upload_failed = 2132017420;
        public static final int chat_file_upload_in_progress = 2132017421;
        public static final int chat_file_upload_scanning = 2132017422;
        public static final int chat_file_upload_success = 2132017423;
        public static final int chat_input_placeholder = 2132017424;
        public static final int chat_media_upgrade_audio_system_message = 2132017425;
        public static final int chat_media_upgrade_video_system_message = 2132017426;
        public static final int chat_message_delivered = 2132017427;
        public static final int chat_message_failed_to_deliver_retry = 2132017428;
        public static final int chat_message_start_engagement_placeholder = 2132017429;
        public static final int chat_operator_joined_system_message = 2132017430;
        public static final int chat_operator_name_accessibility_label = 2132017431;

        public static final int chat_unread_message_divider = 2132017432;
        /**
         * The engagement_ strings are consecutive from 2132017627 to 2132017654.
         * engagement_minimize_video_button, 2132017644, is listed before
         * engagement_media_upgrade_offer, 2132017643, so these two adjacent lines hold their
         * values in reverse order.
         */
        public static final int engagement_audio_title = 2132017627;
        public static final int engagement_chat_title = 2132017628;
        public static final int engagement_confirm_link1_text = 2132017629;
        public static final int engagement_confirm_link1_url = 2132017630;
        public static final int engagement_confirm_link2_text = 2132017631;
        public static final int engagement_confirm_link2_url = 2132017632;
        public static final int engagement_confirm_message = 2132017633;
        public static final int engagement_confirm_title = 2132017634;
        public static final int engagement_connection_screen_connect_with = 2132017635;
        public static final int engagement_connection_screen_message = 2132017636;
        public static final int engagement_default_operator = 2132017637;
        public static final int engagement_end_confirmation_header = 2132017638;
        public static final int engagement_end_message = 2132017639;
        public static final int engagement_ended_header = 2132017640;
        public static final int engagement_ended_message = 2132017641;
        public static final int engagement_incoming_request_timed_out_message = 2132017642;
        public static final int engagement_minimize_video_button = 2132017644;
        public static final int engagement_media_upgrade_offer = 2132017643;
        public static final int engagement_phone_title = 2132017645;
        public static final int engagement_queue_closed_header = 2132017646;
        public static final int engagement_queue_closed_message = 2132017647;
        public static final int engagement_queue_leave_header = 2132017648;
        public static final int engagement_queue_leave_message = 2132017649;
        public static final int engagement_queue_reconnection_failed = 2132017650;
        public static final int engagement_queue_transferring = 2132017651;
        public static final int engagement_queue_wait_message = 2132017652;
        public static final int engagement_secure_messaging_title = 2132017653;
        public static final int engagement_video_title = 2132017654;
        /**
         * The three error_ ids are not adjacent: 2132017682, then 2132017685, then 2132017699.
         */
        public static final int error_general = 2132017682;
        public static final int error_internal = 2132017685;
        public static final int error_unexpected_title = 2132017699;
        /**
         * The general_ strings are 27 consecutive values, general_accept 2132017794 to general_you
         * 2132017820, in alphabetical order.
         */
        public static final int general_accept = 2132017794;
        public static final int general_allow = 2132017795;
        public static final int general_back = 2132017796;
        public static final int general_browse = 2132017797;
        public static final int general_cancel = 2132017798;
        public static final int general_close = 2132017799;
        public static final int general_close_accessibility = 2132017800;
        public static final int general_comment = 2132017801;
        public static final int general_company_name = 2132017802;
        public static final int general_decline = 2132017803;
        public static final int general_download = 2132017804;
        public static final int general_end = 2132017805;
        public static final int general_message = 2132017806;
        public static final int general_no = 2132017807;
        public static final int general_ok = 2132017808;
        public static final int general_open = 2132017809;
        public static final int general_powered = 2132017810;
        public static final int general_refresh = 2132017811;
        public static final int general_retry = 2132017812;
        public static final int general_selected = 2132017813;
        public static final int general_send = 2132017814;
        public static final int general_sending = 2132017815;
        public static final int general_submit = 2132017816;
        public static final int general_thank_you = 2132017817;
        public static final int general_unknown = 2132017818;
        public static final int general_yes = 2132017819;
        public static final int general_you = 2132017820;
        /**
         * The prefixed strings form the largest consecutive run in this holder: 177 entries from
         * glia_call_audio_app_bar_title, 2132017825, to glia_visitor_code_view_title, 2132018001,
         * each one above the line before. A value can be checked by its offset: glia_chat_title is
         * 2132017897, the 73rd entry, which is 2132017825 + 72.
         */
        public static final int glia_call_audio_app_bar_title = 2132017825;
        public static final int glia_call_call_duration_hint = 2132017826;
        public static final int glia_call_chat_button_label = 2132017827;
        public static final int glia_call_chat_one_content_description = 2132017828;
        public static final int glia_call_chat_other_content_description = 2132017829;
        public static final int glia_call_chat_zero_content_description = 2132017830;
        public static final int glia_call_company_name_hint = 2132017831;
        public static final int glia_call_connecting_with = 2132017832;
        public static final int glia_call_continue_browsing = 2132017833;
        public static final int glia_call_continue_browsing_on_hold = 2132017834;
        public static final int glia_call_in_queue_message = 2132017835;
        public static final int glia_call_minimize_button_label = 2132017836;
        public static final int glia_call_mute_button_mute = 2132017837;
        public static final int glia_call_mute_button_unmute = 2132017838;
        public static final int glia_call_mute_content_description = 2132017839;
        public static final int glia_call_on_hold = 2132017840;
        public static final int glia_call_operator_name_hint = 2132017841;
        public static final int glia_call_operator_profile_picture_content_description = 2132017842;
        public static final int glia_call_operator_status_on_hold_description = 2132017843;
        public static final int glia_call_operator_video_content_description = 2132017844;
        public static final int glia_call_speaker_button_label = 2132017845;
        public static final int glia_call_speaker_off_content_description = 2132017846;
        public static final int glia_call_speaker_on_content_description = 2132017847;
        public static final int glia_call_unmute_content_description = 2132017848;
        public static final int glia_call_video_app_bar_title = 2132017849;
        public static final int glia_call_video_off_content_description = 2132017850;
        public static final int glia_call_video_on_content_description = 2132017851;
        public static final int glia_call_visitor_video_content_description = 2132017852;
        public static final int glia_call_visitor_video_on_hold_text = 2132017853;
        public static final int glia_chat_add_attachment_description = 2132017854;
        public static final int glia_chat_alert_dialog_close_content_description = 2132017855;
        public static final int glia_chat_attachment_download_button_label = 2132017856;
        public static final int glia_chat_attachment_downloading_label = 2132017857;
        public static final int glia_chat_attachment_item_content_description = 2132017858;
        public static final int glia_chat_attachment_open_button_label = 2132017859;
        public static final int glia_chat_attachment_remove_item_content_description = 2132017860;
        public static final int glia_chat_attachment_upload_checking_file = 2132017861;
        public static final int glia_chat_attachment_upload_error_engagement_missing = 2132017862;
        public static final int glia_chat_attachment_upload_error_failed_to_check_safety = 2132017863;
        public static final int glia_chat_attachment_upload_error_file_count_limit_reached = 2132017864;
        public static final int glia_chat_attachment_upload_error_file_size_over_limit = 2132017865;
        public static final int glia_chat_attachment_upload_error_file_type_invalid = 2132017866;
        public static final int glia_chat_attachment_upload_error_file_upload_forbidden = 2132017867;
        public static final int glia_chat_attachment_upload_error_internal_error = 2132017868;
        public static final int glia_chat_attachment_upload_error_invalid_input = 2132017869;
        public static final int glia_chat_attachment_upload_error_network_time_out = 2132017870;
        public static final int glia_chat_attachment_upload_error_read_access_permissions_denied = 2132017871;
        public static final int glia_chat_attachment_upload_failed_upload = 2132017872;
        public static final int glia_chat_attachment_upload_menu_browse = 2132017873;
        public static final int glia_chat_attachment_upload_menu_gallery = 2132017874;
        public static final int glia_chat_attachment_upload_menu_take_photo = 2132017875;
        public static final int glia_chat_attachment_upload_ready_to_send = 2132017876;
        public static final int glia_chat_attachment_upload_uploading = 2132017877;
        public static final int glia_chat_audio_icon_content_description = 2132017878;
        public static final int glia_chat_delivered = 2132017879;
        public static final int glia_chat_enter_message = 2132017880;
        public static final int glia_chat_file_download_failed_msg = 2132017881;
        public static final int glia_chat_file_download_success_message = 2132017882;
        public static final int glia_chat_glia_logo_content_description = 2132017883;
        public static final int glia_chat_head_view_content_description = 2132017884;
        public static final int glia_chat_in_queue_message = 2132017885;
        public static final int glia_chat_in_queue_message_content_description = 2132017886;
        public static final int glia_chat_new_messages = 2132017887;
        public static final int glia_chat_not_started_hint = 2132017888;
        public static final int glia_chat_operator_file_content_description = 2132017889;
        public static final int glia_chat_operator_has_joined = 2132017890;
        public static final int glia_chat_operator_image_content_description = 2132017891;
        public static final int glia_chat_operator_message_content_description = 2132017892;
        public static final int glia_chat_operator_name_message_content_description = 2132017893;
        public static final int glia_chat_select_file_title = 2132017894;
        public static final int glia_chat_select_picture_title = 2132017895;
        public static final int glia_chat_send_content_description = 2132017896;
        public static final int glia_chat_title = 2132017897;
        public static final int glia_chat_upgraded_to_audio_call = 2132017898;
        public static final int glia_chat_upgraded_to_video_call = 2132017899;
        public static final int glia_chat_video_icon_content_description = 2132017900;
        public static final int glia_chat_visitor_file_content_description = 2132017901;
        public static final int glia_chat_visitor_file_delivered_content_description = 2132017902;
        public static final int glia_chat_visitor_image_content_description = 2132017903;
        public static final int glia_chat_visitor_image_delivered_content_description = 2132017904;
        public static final int glia_chat_visitor_message_content_description = 2132017905;
        public static final int glia_chat_visitor_message_delivered_content_description = 2132017906;
        public static final int glia_chat_visitor_status_transferring = 2132017907;
        /**
         * The glia_dialog_ strings run from 2132017908 to 2132017954 inside the larger run and
         * keep alphabetical order, from glia_dialog_accept through the allow_notifications,
         * end_engagement and leave_queue groups up to glia_dialog_yes.
         */
        public static final int glia_dialog_accept = 2132017908;
        public static final int glia_dialog_allow_notifications_message = 2132017909;
        public static final int glia_dialog_allow_notifications_no = 2132017910;
        public static final int glia_dialog_allow_notifications_title = 2132017911;
        public static final int glia_dialog_allow_notifications_yes = 2132017912;
        public static final int glia_dialog_cancel = 2132017913;
        public static final int glia_dialog_decline = 2132017914;
        public static final int glia_dialog_end_engagement_message = 2132017915;
        public static final int glia_dialog_end_engagement_no = 2132017916;
        public static final int glia_dialog_end_engagement_title = 2132017917;
        public static final int glia_dialog_end_engagement_yes = 2132017918;
        public static final int glia_dialog_engagement_ended_action_ok = 2132017919;
        public static final int glia_dialog_engagement_ended_message = 2132017920;
        public static final int glia_dialog_engagement_ended_title = 2132017921;
        public static final int glia_dialog_leave_queue_message = 2132017922;
        public static final int glia_dialog_leave_queue_no = 2132017923;
        public static final int glia_dialog_leave_queue_title = 2132017924;
        public static final int glia_dialog_leave_queue_yes = 2132017925;
        public static final int glia_dialog_message_center_unauthorized_message = 2132017926;
        public static final int glia_dialog_message_center_unavailable_message = 2132017927;
        public static final int glia_dialog_message_center_unavailable_title = 2132017928;
        public static final int glia_dialog_no = 2132017929;
        public static final int glia_dialog_ok = 2132017930;
        public static final int glia_dialog_operators_unavailable_message = 2132017931;
        public static final int glia_dialog_operators_unavailable_title = 2132017932;
        public static final int glia_dialog_overlay_permissions_message = 2132017933;
        public static final int glia_dialog_overlay_permissions_no = 2132017934;
        public static final int glia_dialog_overlay_permissions_ok = 2132017935;
        public static final int glia_dialog_overlay_permissions_title = 2132017936;
        public static final int glia_dialog_permission_error_message = 2132017937;
        public static final int glia_dialog_permission_error_title = 2132017938;
        public static final int glia_dialog_screen_sharing_offer_accept = 2132017939;
        public static final int glia_dialog_screen_sharing_offer_decline = 2132017940;
        public static final int glia_dialog_screen_sharing_offer_enable_notifications_message = 2132017941;
        public static final int glia_dialog_screen_sharing_offer_enable_notifications_no = 2132017942;
        public static final int glia_dialog_screen_sharing_offer_enable_notifications_title = 2132017943;
        public static final int glia_dialog_screen_sharing_offer_enable_notifications_yes = 2132017944;
        public static final int glia_dialog_screen_sharing_offer_message = 2132017945;
        public static final int glia_dialog_screen_sharing_offer_title = 2132017946;
        public static final int glia_dialog_unexpected_error_message = 2132017947;
        public static final int glia_dialog_unexpected_error_title = 2132017948;
        public static final int glia_dialog_upgrade_accept = 2132017949;
        public static final int glia_dialog_upgrade_audio_title = 2132017950;
        public static final int glia_dialog_upgrade_decline = 2132017951;
        public static final int glia_dialog_upgrade_video_1_way_title = 2132017952;
        public static final int glia_dialog_upgrade_video_2_way_title = 2132017953;
        public static final int glia_dialog_yes = 2132017954;
        public static final int glia_file_preview_transition_name = 2132017955;
        public static final int glia_messaging_title = 2132017956;
        public static final int glia_notification_action_end_sharing = 2132017957;
        public static final int glia_notification_audio_call_message = 2132017958;
        public static final int glia_notification_audio_call_title = 2132017959;
        public static final int glia_notification_call_channel_name = 2132017960;
        public static final int glia_notification_one_way_video_call_message = 2132017961;
        public static final int glia_notification_one_way_video_call_message_no_audio = 2132017962;
        public static final int glia_notification_one_way_video_call_title = 2132017963;
        public static final int glia_notification_screen_sharing_channel_name = 2132017964;
        public static final int glia_notification_screen_sharing_message = 2132017965;
        public static final int glia_notification_screen_sharing_title = 2132017966;
        public static final int glia_notification_two_way_video_call_message = 2132017967;
        public static final int glia_notification_two_way_video_call_message_no_audio = 2132017968;
        public static final int glia_notification_two_way_video_call_title = 2132017969;
        public static final int glia_outlined_options_icon_content_description = 2132017970;
        public static final int glia_preview_activity_image_content_description = 2132017971;
        public static final int glia_preview_activity_image_save_fail_msg = 2132017972;
        public static final int glia_preview_activity_image_save_success_msg = 2132017973;
        public static final int glia_preview_activity_menu_save_button = 2132017974;
        public static final int glia_preview_activity_menu_share_button = 2132017975;
        public static final int glia_preview_activity_preview_failed_msg = 2132017976;
        public static final int glia_preview_activity_toolbar_title = 2132017977;
        public static final int glia_screensharing_dialog_icon_content_description = 2132017978;
        public static final int glia_survey_network_unavailable = 2132017979;
        public static final int glia_survey_open_text_item_edit_hint = 2132017980;
        public static final int glia_survey_require_label = 2132017981;
        public static final int glia_survey_require_label_content_description = 2132017982;
        public static final int glia_survey_required_error_message = 2132017983;
        /**
         * glia_survey_scale_item_1 to glia_survey_scale_item_5 are consecutive, 2132017984 to
         * 2132017988. They match the view ids scale_1_button to scale_5_button in count but not in
         * value.
         */
        public static final int glia_survey_scale_item_1 = 2132017984;
        public static final int glia_survey_scale_item_2 = 2132017985;
        public static final int glia_survey_scale_item_3 = 2132017986;
        public static final int glia_survey_scale_item_4 = 2132017987;
        public static final int glia_survey_scale_item_5 = 2132017988;
        public static final int glia_survey_submit_label = 2132017989;
        public static final int glia_top_app_bar_chat_end = 2132017990;
        public static final int glia_top_app_bar_chat_end_content_description = 2132017991;
        public static final int glia_top_app_bar_close = 2132017992;
        public static final int glia_top_app_bar_end_screen_sharing_description = 2132017993;
        public static final int glia_top_app_bar_navigate_up_content_description = 2132017994;
        public static final int glia_view_file_error_message = 2132017995;
        public static final int glia_view_file_not_ready_for_preview = 2132017996;
        public static final int glia_visitor_code_content_description = 2132017997;
        public static final int glia_visitor_code_error_title = 2132017998;
        public static final int glia_visitor_code_loading = 2132017999;
        public static final int glia_visitor_code_refresh_button = 2132018000;
        public static final int glia_visitor_code_view_title = 2132018001;
        /**
         * gva_gallery_card_message_accessibility and gva_unsupported_action_error are consecutive,
         * 2132018018 and 2132018019. live_observation_indicator_message, 2132018080, is 61 above
         * the second.
         */
        public static final int gva_gallery_card_message_accessibility = 2132018018;
        public static final int gva_unsupported_action_error = 2132018019;
        public static final int live_observation_indicator_message = 2132018080;
        /**
         * The three media_upgrade_ titles, 2132018158 to 2132018160, are separate from
         * glia_dialog_upgrade_audio_title, 2132017950, and the two glia_dialog_upgrade_video
         * titles, 2132017952 and 2132017953.
         */
        public static final int media_upgrade_audio_title = 2132018158;
        public static final int media_upgrade_video_one_way_title = 2132018159;
        public static final int media_upgrade_video_two_way_title = 2132018160;
        /**
         * The message_center_ strings are 26 consecutive values, 2132018166 to 2132018191,
         * alphabetical both in listing and in value.
         */
        public static final int message_center_check_messages_btn = 2132018166;
        public static final int message_center_confirmation_check_messages_accessibility_hint = 2132018167;
        public static final int message_center_confirmation_screen_check_messages_btn = 2132018168;
        public static final int message_center_confirmation_screen_message = 2132018169;
        public static final int message_center_confirmation_screen_title = 2132018170;
        public static final int message_center_confirmation_subtitle = 2132018171;
        public static final int message_center_description = 2132018172;
        public static final int message_center_header = 2132018173;
        public static final int message_center_message_edit_text_hint = 2132018174;
        public static final int message_center_message_limit_error_message = 2132018175;
        public static final int message_center_message_title = 2132018176;
        public static final int message_center_not_authenticated_message = 2132018177;
        public static final int message_center_progress_bar_content_description = 2132018178;
        public static final int message_center_screen_title = 2132018179;
        public static final int message_center_send_message_btn = 2132018180;
        public static final int message_center_title = 2132018181;
        public static final int message_center_unavailable_message = 2132018182;
        public static final int message_center_unavailable_title = 2132018183;
        public static final int message_center_welcome_check_messages = 2132018184;
        public static final int message_center_welcome_check_messages_accessibility_hint = 2132018185;
        public static final int message_center_welcome_file_picker_accessibility_label = 2132018186;
        public static final int message_center_welcome_message_input_placeholder = 2132018187;
        public static final int message_center_welcome_message_length_error = 2132018188;
        public static final int message_center_welcome_message_title = 2132018189;
        public static final int message_center_welcome_subtitle = 2132018190;
        public static final int message_center_welcome_title = 2132018191;
        /**
         * The last four strings stand apart from the runs above:
         * screen_sharing_visitor_screen_end_title at 2132018452, the two survey_ ids at 2132018546
         * and 2132018547, and visitor_code_failed at 2132018650.
         */
        public static final int screen_sharing_visitor_screen_end_title = 2132018452;
        public static final int survey_action_validation_error = 2132018546;
        public static final int survey_question_required_accessibility_label = 2132018547;
        public static final int visitor_code_failed = 2132018650;

        private string() {
        }
    }

    /**
     * Style ids. Thirty names start with Application_Glia_ and together cover 2132082701 to
     * 2132082730 with no gap. Two of them are listed out of value order: Application_Glia_Chat,
     * 2132082705, appears after the ShapeAppearance entries, and
     * Application_Glia_Header_EndButton, 2132082723, appears after Header3.
     */
    @SuppressWarnings("unused")
    public static final class style {

        /**
         * Application_Glia_Activity_Style, 2132082701, is the lowest style id. The values rise one
         * by one down the list to Application_Glia_Chat_ShapeAppearance_SmallComponent at
         * 2132082720, skipping only 2132082705.
         */
        public static final int Application_Glia_Activity_Style = 2132082701;
        public static final int Application_Glia_Body = 2132082702;
        public static final int Application_Glia_Call_Activity = 2132082703;
        public static final int Application_Glia_Caption = 2132082704;
        public static final int Application_Glia_Chat_Activity = 2132082706;
        public static final int Application_Glia_Chat_Button = 2132082707;
        public static final int Application_Glia_Chat_Button_Gva = 2132082708;
        public static final int Application_Glia_Chat_Button_Negative = 2132082709;
        public static final int Application_Glia_Chat_Button_Neutral = 2132082710;
        public static final int Application_Glia_Chat_Button_Positive = 2132082711;
        public static final int Application_Glia_Chat_Button_SurveyOption = 2132082712;
        public static final int Application_Glia_Chat_ChatHead = 2132082713;
        public static final int Application_Glia_Chat_CircleImageView = 2132082714;
        public static final int Application_Glia_Chat_Edittext = 2132082715;
        public static final int Application_Glia_Chat_GvaChip = 2132082716;
        public static final int Application_Glia_Chat_GvaChipShapeAppearance = 2132082717;
        public static final int Application_Glia_Chat_ShapeAppearance_Dialog = 2132082718;
        public static final int Application_Glia_Chat_ShapeAppearance_MediumComponent = 2132082719;
        public static final int Application_Glia_Chat_ShapeAppearance_SmallComponent = 2132082720;
        /**
         * MaterialAlertDialog_App, 2132083026, and ShapeAppearance_CircularBorder, 2132083142, lie
         * outside the Application_ run but are listed in the middle of it.
         */
        public static final int MaterialAlertDialog_App = 2132083026;
        public static final int ShapeAppearance_CircularBorder = 2132083142;
        public static final int Application_Glia_Chat = 2132082705;
        public static final int Application_Glia_ChoiceCard_ContentText = 2132082721;
        public static final int Application_Glia_FilePreview_Activity = 2132082722;
        public static final int Application_Glia_Header1 = 2132082724;
        public static final int Application_Glia_Header2 = 2132082725;
        public static final int Application_Glia_Header2_Dialog = 2132082726;
        public static final int Application_Glia_Header3 = 2132082727;
        /**
         * Application_Glia_Header_EndButton, 2132082723, falls by value between
         * Application_Glia_FilePreview_Activity at 2132082722 and Header1 at 2132082724.
         */
        public static final int Application_Glia_Header_EndButton = 2132082723;
        public static final int Application_Glia_Subtitle2 = 2132082728;
        public static final int Application_Glia_Translucent_Activity = 2132082729;
        public static final int ThemeOverlay_Glia_Chat_AlertDialog = 2132083449;
        /**
         * Application_Glia_VisitorCode, 2132082730, closes the Application_ run and is listed
         * between the two ThemeOverlay_ entries. Of those two, ThemeOverlay_Glia_Chat_AlertDialog
         * is listed first though it is the higher value, 2132083449 against 2132083448.
         */
        public static final int Application_Glia_VisitorCode = 2132082730;
        public static final int ThemeOverlay_Glia_Chat = 2132083448;

        private style() {
        }
    }

    /**
     * Styleable data. Each int[] field lists attribute ids, and each int field named
     * Array_attribute holds a position in that array, so Array[Array_attribute] gives the
     * attribute id. For example, AppBarView[AppBarView_titleText] is AppBarView[4], 2130970055,
     * which is attr.titleText. In every array here the ids are ascending and the index constants
     * count 0, 1, 2 in that order, so adding or removing an id means renumbering every later index
     * constant of that array.
     */
    @SuppressWarnings("unused")
    public static final class styleable {

        /**
         * AppBarView has five entries. Its first, 16843883, is the only value in the array that is
         * not an attr constant of this class and also the smallest, so ascending order places it
         * at index 0.
         */
        public static final int[] AppBarView = new int[]{16843883, 2130968661, 2130969469, 2130969647, 2130970055};
        /**
         * The AppBarView index constants run 0 to 4, one per slot, with no gaps or repeats. For
         * example, AppBarView_backIcon = 1 pairs with AppBarView[1] = 2130968661 = attr.backIcon.
         */
        public static final int AppBarView_android_backgroundTint = 0;
        public static final int AppBarView_backIcon = 1;
        public static final int AppBarView_lightTint = 2;
        public static final int AppBarView_negativeTint = 3;
        public static final int AppBarView_titleText = 4;

        /**
         * ChatHeadView has six entries: the background and badge attributes at 2130968673,
         * 2130968675 and 2130968684, then the three operator placeholder attributes at 2130969667
         * to 2130969669. Ascending order puts the two groups in that sequence, at indices 0 to 2
         * and 3 to 5.
         */
        public static final int[] ChatHeadView = new int[]{2130968673, 2130968675, 2130968684, 2130969667, 2130969668, 2130969669};
        /**
         * ChatHeadView_backgroundTintList = 0 selects 2130968673.
         * ChatHeadView_operatorPlaceholderIconTintList = 5 selects the last slot, 2130969669,
         * which is attr.operatorPlaceholderIconTintList.
         */
        public static final int ChatHeadView_backgroundTintList = 0;
        public static final int ChatHeadView_badgeBackgroundTintList = 1;
        public static final int ChatHeadView_badgeTextColor = 2;
        public static final int ChatHeadView_operatorPlaceholderBackgroundColor = 3;
        public static final int ChatHeadView_operatorPlaceholderIcon = 4;
        public static final int ChatHeadView_operatorPlaceholderIconTintList = 5;

        /**
         * OperatorStatusView has imageContentPadding, imageSize and rippleTint at indices 0 to 2.
         * Index numbering is local to each array, so OperatorStatusView_imageContentPadding and
         * OutlinedOptionView_caption are both 0 but refer to different attributes.
         */
        public static final int[] OperatorStatusView = new int[]{2130969327, 2130969331, 2130969764};
        public static final int OperatorStatusView_imageContentPadding = 0;
        public static final int OperatorStatusView_imageSize = 1;
        public static final int OperatorStatusView_rippleTint = 2;

        /**
         * OutlinedOptionView lists caption, icon and title: 2130968759, 2130969293 and 2130970044.
         * Its index names reuse the attribute names, so OutlinedOptionView_icon is 1, a position,
         * while attr.icon is the id 2130969293 stored at that position.
         */
        public static final int[] OutlinedOptionView = new int[]{2130968759, 2130969293, 2130970044};
        public static final int OutlinedOptionView_caption = 0;
        public static final int OutlinedOptionView_icon = 1;
        public static final int OutlinedOptionView_title = 2;

        /**
         * GliaView is the largest array, with 51 entries at indices 0 to 50. Index 0, 16843692, is
         * again a value outside the attr holder and the smallest in the array. The other 50 are
         * attr constants, the unprefixed ones plus gliaAlertDialogButtonUseVerticalAlignment and
         * gliaChatBackgroundColor, all in ascending order.
         */
        public static final int[] GliaView = new int[]{16843692, 2130968640, 2130968697, 2130968698, 2130968699, 2130968700, 2130968718,
                2130968719, 2130968720, 2130968721, 2130968739, 2130968792, 2130968793, 2130968794, 2130968795,
                2130968796, 2130968797, 2130968798, 2130968799, 2130969104, 2130969212, 2130969222, 2130969294,
                2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302,
                2130969303, 2130969304, 2130969306, 2130969308, 2130969309, 2130969311, 2130969312, 2130969313,
                2130969319, 2130969320, 2130969651, 2130969652, 2130969665, 2130969666, 2130969914, 2130969915,
                2130970118, 2130970119, 2130970120, 2130970129};
        /**
         * GliaView_android_fontFamily names index 0, the entry whose value is not in the attr
         * holder. That slot is identified only by its value and by this name.
         */
        public static final int GliaView_android_fontFamily = 0;
        public static final int GliaView_appBarTitle = 1;
        public static final int GliaView_baseDarkColor = 2;
        public static final int GliaView_baseLightColor = 3;
        public static final int GliaView_baseNormalColor = 4;
        public static final int GliaView_baseShadeColor = 5;
        public static final int GliaView_botActionButtonBackgroundColor = 6;
        public static final int GliaView_botActionButtonSelectedBackgroundColor = 7;
        public static final int GliaView_botActionButtonSelectedTextColor = 8;
        public static final int GliaView_botActionButtonTextColor = 9;
        public static final int GliaView_brandPrimaryColor = 10;
        public static final int GliaView_chatHeaderExitQueueButtonTintColor = 11;
        public static final int GliaView_chatHeaderHomeButtonTintColor = 12;
        public static final int GliaView_chatHeaderTitleTintColor = 13;
        public static final int GliaView_chatSendMessageButtonTintColor = 14;
        public static final int GliaView_chatStartedCaptionTextColor = 15;
        public static final int GliaView_chatStartedHeadingTextColor = 16;
        public static final int GliaView_chatStartingCaptionTextColor = 17;
        public static final int GliaView_chatStartingHeadingTextColor = 18;
        public static final int GliaView_endScreenShareTintColor = 19;
        /**
         * Indices 20 and 21 hold the only prefixed attributes in GliaView. They fall between
         * endScreenShareTintColor at 19 and iconAppBarBack at 22 because their values, 2130969212
         * and 2130969222, lie between 2130969104 and 2130969294.
         */
        public static final int GliaView_gliaAlertDialogButtonUseVerticalAlignment = 20;
        public static final int GliaView_gliaChatBackgroundColor = 21;
        /**
         * Worked example: GliaView_iconCallVideoOn is 30, and GliaView[30] is 2130969302, equal to
         * attr.iconCallVideoOn. The icon indices 22 to 40 are continuous even where the attr
         * values skip, as from iconChatVideoUpgrade at 2130969304, index 32, to iconEndScreenShare
         * at 2130969306, index 33.
         */
        public static final int GliaView_iconAppBarBack = 22;
        public static final int GliaView_iconCallAudioOff = 23;
        public static final int GliaView_iconCallAudioOn = 24;
        public static final int GliaView_iconCallChat = 25;
        public static final int GliaView_iconCallMinimize = 26;
        public static final int GliaView_iconCallSpeakerOff = 27;
        public static final int GliaView_iconCallSpeakerOn = 28;
        public static final int GliaView_iconCallVideoOff = 29;
        public static final int GliaView_iconCallVideoOn = 30;
        public static final int GliaView_iconChatAudioUpgrade = 31;
        public static final int GliaView_iconChatVideoUpgrade = 32;
        public static final int GliaView_iconEndScreenShare = 33;
        public static final int GliaView_iconLeaveQueue = 34;
        public static final int GliaView_iconOnHold = 35;
        public static final int GliaView_iconPlaceholder = 36;
        public static final int GliaView_iconScreenSharingDialog = 37;
        public static final int GliaView_iconSendMessage = 38;
        public static final int GliaView_iconUpgradeAudioDialog = 39;
        public static final int GliaView_iconUpgradeVideoDialog = 40;
        public static final int GliaView_newMessagesDividerColor = 41;
        public static final int GliaView_newMessagesDividerTextColor = 42;
        public static final int GliaView_operatorMessageBackgroundColor = 43;
        public static final int GliaView_operatorMessageTextColor = 44;
        public static final int GliaView_systemAgentBubbleColor = 45;
        public static final int GliaView_systemNegativeColor = 46;
        public static final int GliaView_visitorCodeStyle = 47;
        public static final int GliaView_visitorMessageBackgroundColor = 48;
        public static final int GliaView_visitorMessageTextColor = 49;
        /**
         * whiteLabel, index 50, is the last and largest entry, so GliaView.length is 51. Any index
         * of 51 or more used on this array would throw ArrayIndexOutOfBoundsException.
         */
        public static final int GliaView_whiteLabel = 50;

        private styleable() {
        }
    }

    /**
     * Xml resource ids. file_provider, 2132213760, is the only entry and the largest int value
     * anywhere in this class.
     */
    @SuppressWarnings("unused")
    public static final class xml {
        public static final int file_provider = 2132213760;

        private xml() {
        }
    }
}
