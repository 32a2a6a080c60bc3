package com.alsaro.mobile;

/**
 * The styleables that the app's custom views read, as aapt generates them from res/values/attrs.xml.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class styleable {
        public static final int[] cua_bullet = R.styleable.cua_bullet;
        public static final int[] cua_button = R.styleable.cua_button;
        public static final int cua_button_avatar = R.styleable.cua_button_avatar;
        public static final int cua_button_title = R.styleable.cua_button_title;
        public static final int[] cua_container = R.styleable.cua_container;
        public static final int cua_container_description = R.styleable.cua_container_description;
        public static final int cua_container_title = R.styleable.cua_container_title;
        public static final int cua_container_title_checked = R.styleable.cua_container_title_checked;
        public static final int cua_container_title_uppercase = R.styleable.cua_container_title_uppercase;
        public static final int[] cua_custom_button = R.styleable.cua_custom_button;
        public static final int[] cua_expanding_text = R.styleable.cua_expanding_text;
        public static final int cua_expanding_text_description = R.styleable.cua_expanding_text_description;
        public static final int cua_expanding_text_title = R.styleable.cua_expanding_text_title;

        private styleable() {
        }
    }
}
