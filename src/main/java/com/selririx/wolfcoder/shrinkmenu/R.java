package com.selririx.wolfcoder.shrinkmenu;

public final class R {
    public static final class attr {
        /**  圆领的宽 
         <p>May be a dimension value, which is a floating point number appended with a
         unit such as <code>"14.5sp"</code>.
         Available units are: px (pixels), dp (density-independent pixels),
         sp (scaled pixels based on preferred font size), in (inches), and
         mm (millimeters).
         <p>This may also be a reference to a resource (in the form
         <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
         theme attribute (in the form
         <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
         containing a value of this type.
         */
        public static final int circle_radius=0x7f010001;
        /**  外层布局的半径 
         <p>May be a dimension value, which is a floating point number appended with a
         unit such as <code>"14.5sp"</code>.
         Available units are: px (pixels), dp (density-independent pixels),
         sp (scaled pixels based on preferred font size), in (inches), and
         mm (millimeters).
         <p>This may also be a reference to a resource (in the form
         <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
         theme attribute (in the form
         <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
         containing a value of this type.
         */
        public static final int layout_radius=0x7f010000;
    }
    public static final class color {
        public static final int colorAccent=0x7f050002;
        public static final int colorPrimary=0x7f050000;
        public static final int colorPrimaryDark=0x7f050001;
        public static final int layoutBackground=0x7f050003;
    }
    public static final class dimen {
        /**  Default screen margins, per the Android Design guidelines. 
         */
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int connection=0x7f020049;
        public static final int home=0x7f020067;
        public static final int ic_add=0x7f020071;
        public static final int ic_launcher=0x7f020073;
        public static final int message=0x7f0200db;
        public static final int person=0x7f0200fc;
    }
    public static final class id {
        public static final int action_settings=0x7f0902bc;
    }
    public static final class layout {
        public static final int activity_main=0x7f030007;
    }
    public static final class menu {
        public static final int main=0x7f0b0009;
    }
    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class styleable {
	    /** Attributes that can be used with a ShrinkMenu.
	           <p>Includes the following attributes:</p>
	           <table>
	           <colgroup align="left" />
	           <colgroup align="left" />
	           <tr><th>Attribute</th><th>Description</th></tr>
	           <tr><td><code>{@link #shrinkMenu_circle_radius com.selririx.wolfcoder.shrinkmenu:circle_radius}</code></td><td>  圆领的宽</td></tr>
	           <tr><td><code>{@link #shrinkMenu_layout_radius com.selririx.wolfcoder.shrinkmenu:layout_radius}</code></td><td>  外层布局的半径</td></tr>
	           </table>
	           @see #shrinkMenu_circle_radius
	           @see #shrinkMenu_layout_radius
	         */
        public static final int[] shrinkMenu={
        		0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.selririx.wolfcoder.shrinkmenu.R.attr#circle_radius}
          attribute's value can be found in the {@link #shrinkMenu} array.


          <p>May be a dimension value, which is a floating point number appended with a
          unit such as <code>"14.5sp"</code>.
          Available units are: px (pixels), dp (density-independent pixels),
          sp (scaled pixels based on preferred font size), in (inches), and
          mm (millimeters).
          <p>This may also be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
          theme attribute (in the form
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
          containing a value of this type.


          @attr name com.selririx.wolfcoder.shrinkmenu:circle_radius
        */
        public static final int shrinkMenu_circle_radius=1;
        /**
          <p>This symbol is the offset where the {@link com.selririx.wolfcoder.shrinkmenu.R.attr#layout_radius}
          attribute's value can be found in the {@link #shrinkMenu} array.


          <p>May be a dimension value, which is a floating point number appended with a
          unit such as <code>"14.5sp"</code>.
          Available units are: px (pixels), dp (density-independent pixels),
          sp (scaled pixels based on preferred font size), in (inches), and
          mm (millimeters).
          <p>This may also be a reference to a resource (in the form
          <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
          theme attribute (in the form
          <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
          containing a value of this type.


          @attr name com.selririx.wolfcoder.shrinkmenu:layout_radius
        */
        public static final int shrinkMenu_layout_radius=0;
    }
}
