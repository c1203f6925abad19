package androidx.recyclerview;

public final class R {

    public static final class attr {
        public static final int fastScrollEnabled = 2130969094;
        public static final int fastScrollHorizontalThumbDrawable = 2130969095;
        public static final int fastScrollHorizontalTrackDrawable = 2130969096;
        public static final int fastScrollVerticalThumbDrawable = 2130969097;
        public static final int fastScrollVerticalTrackDrawable = 2130969098;
        public static final int layoutManager = 2130969263;
        public static final int reverseLayout = 2130969604;
        public static final int spanCount = 2130969679;
        public static final int stackFromEnd = 2130969695;
        public static final int recyclerViewStyle;

        private attr() {
        }

        static {
            recyclerViewStyle = 2130969597;
        }
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness;
        public static final int fastscroll_margin;
        public static final int fastscroll_minimum_range;
        public static final int item_touch_helper_max_drag_scroll_per_frame;
        public static final int item_touch_helper_swipe_escape_max_velocity;
        public static final int item_touch_helper_swipe_escape_velocity;

        private dimen() {
        }

        static {
            fastscroll_default_thickness = 2131165348;
            fastscroll_margin = 2131165349;
            fastscroll_minimum_range = 2131165350;
            item_touch_helper_max_drag_scroll_per_frame = 2131165365;
            item_touch_helper_swipe_escape_max_velocity = 2131165366;
            item_touch_helper_swipe_escape_velocity = 2131165367;
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation;

        private id() {
        }

        static {
            item_touch_helper_previous_elevation = 2131296939;
        }
    }

    public static final class styleable {
        public static final int RecyclerView_android_clipToPadding;
        public static final int RecyclerView_android_descendantFocusability;
        public static final int RecyclerView_android_orientation;
        public static final int RecyclerView_fastScrollEnabled;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable;
        public static final int RecyclerView_layoutManager;
        public static final int RecyclerView_reverseLayout;
        public static final int RecyclerView_spanCount;
        public static final int RecyclerView_stackFromEnd;
        public static final int[] RecyclerView;

        private styleable() {
        }

        static {
            RecyclerView_android_clipToPadding = 1;
            RecyclerView_android_descendantFocusability = 2;
            RecyclerView_android_orientation = 0;
            RecyclerView_fastScrollEnabled = 3;
            RecyclerView_fastScrollHorizontalThumbDrawable = 4;
            RecyclerView_fastScrollHorizontalTrackDrawable = 5;
            RecyclerView_fastScrollVerticalThumbDrawable = 6;
            RecyclerView_fastScrollVerticalTrackDrawable = 7;
            RecyclerView_layoutManager = 8;
            RecyclerView_reverseLayout = 9;
            RecyclerView_spanCount = 10;
            RecyclerView_stackFromEnd = 11;
            RecyclerView = new int[]{16842948, 16842987, 16842993, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969263, 2130969604, 2130969679, 2130969695};
        }
    }

    private R() {
    }
}
