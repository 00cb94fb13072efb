package library.common;

import com.common.base.res.R;

/**
 * The library's own resources (res/layout/com_*.xml, res/values/com_library.xml), read through the
 * R class aapt generates for the library package.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class layout {
        public static final int com_activity_common = R.layout.com_activity_common;
        public static final int com_swipeback_layout = R.layout.com_swipeback_layout;
    }

    public static final class ResourceIds {
        public static final int com_paddingTop = R.id.com_paddingTop;
        public static final int com_scaleType = R.id.com_scaleType;
    }

    public static final class styleable {
        public static final int[] com_FixedRatioLayout = R.styleable.com_FixedRatioLayout;
        public static final int com_FixedRatioLayout_com_widthRatio = R.styleable.com_FixedRatioLayout_com_widthRatio;
        public static final int com_FixedRatioLayout_com_heightRatio = R.styleable.com_FixedRatioLayout_com_heightRatio;

        public static final int[] com_DashLine = R.styleable.com_DashLine;
        public static final int com_DashLine_com_dashGap = R.styleable.com_DashLine_com_dashGap;
        public static final int com_DashLine_com_dashWidth = R.styleable.com_DashLine_com_dashWidth;
        public static final int com_DashLine_com_color = R.styleable.com_DashLine_com_color;
        public static final int com_DashLine_com_strokeWidth = R.styleable.com_DashLine_com_strokeWidth;
        public static final int com_DashLine_com_vertical = R.styleable.com_DashLine_com_vertical;
    }

    public static final class StringResources {
        public static final int com_permission_desc_text = R.string.com_permission_desc_text;
        public static final int com_settings = R.string.com_settings;
    }
}
