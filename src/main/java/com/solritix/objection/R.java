package com.solritix.objection;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int animation=0x7f040000;
        public static final int rotation=0x7f040001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int apollo=0x7f020000;
        public static final int apollo_thumb=0x7f020001;
        public static final int back=0x7f020002;
        public static final int border=0x7f020003;
        public static final int courtroom=0x7f020004;
        public static final int edgeworth=0x7f020005;
        public static final int edgeworth_thumb=0x7f020006;
        public static final int franziska=0x7f020007;
        public static final int franziska_thumb=0x7f020008;
        public static final int godot=0x7f020009;
        public static final int godot_thumb=0x7f02000a;
        public static final int icon=0x7f02000b;
        public static final int klavier=0x7f02000c;
        public static final int klavier_thumb=0x7f02000d;
        public static final int kristoph=0x7f02000e;
        public static final int kristoph_thumb=0x7f02000f;
        public static final int left=0x7f020010;
        public static final int manfred=0x7f020011;
        public static final int manfred_thumb=0x7f020012;
        public static final int mia=0x7f020013;
        public static final int mia_thumb=0x7f020014;
        public static final int objection=0x7f020015;
        public static final int payne=0x7f020016;
        public static final int payne_thumb=0x7f020017;
        public static final int phoenix=0x7f020018;
        public static final int phoenix_small=0x7f020019;
        public static final int phoenix_thumb=0x7f02001a;
        public static final int present=0x7f02001b;
        public static final int profiles=0x7f02001c;
        public static final int right=0x7f02001d;
    }
    public static final class id {
        public static final int BtnCnl=0x7f08000a;
        public static final int BtnOK=0x7f080009;
        public static final int LinearLayout01=0x7f080001;
        public static final int LinearLayout02=0x7f080008;
        public static final int LinearLayout03=0x7f080006;
        public static final int LinearLayout06=0x7f080014;
        public static final int TextView02=0x7f080003;
        public static final int backView=0x7f080015;
        public static final int centralView=0x7f08000d;
        public static final int characterGallery=0x7f080010;
        public static final int characterThumbView=0x7f080000;
        public static final int chname=0x7f080007;
        public static final int confBaseLayout=0x7f08000b;
        public static final int desc=0x7f080004;
        public static final int details=0x7f080013;
        public static final int img=0x7f080016;
        public static final int leftArrow=0x7f08000f;
        public static final int lowerBar=0x7f080012;
        public static final int name=0x7f080002;
        public static final int presentView=0x7f08000c;
        public static final int rightArrow=0x7f080011;
        public static final int thumbs=0x7f080005;
        public static final int toastImg=0x7f080018;
        public static final int toastlayout=0x7f080017;
        public static final int upperBar=0x7f08000e;
    }
    public static final class layout {
        public static final int characterviewlayout=0x7f030000;
        public static final int configactivity=0x7f030001;
        public static final int configlayout=0x7f030002;
        public static final int main=0x7f030003;
        public static final int toastlayout=0x7f030004;
    }
    public static final class raw {
        public static final int apollo=0x7f060000;
        public static final int edgeworth=0x7f060001;
        public static final int franziska=0x7f060002;
        public static final int godot=0x7f060003;
        public static final int klavier=0x7f060004;
        public static final int kristoph=0x7f060005;
        public static final int manfred=0x7f060006;
        public static final int mia=0x7f060007;
        public static final int payne=0x7f060008;
        public static final int phoenix=0x7f060009;
    }
    public static final class string {
        public static final int app_name=0x7f070001;
        public static final int hello=0x7f070000;
    }
    public static final class xml {
        public static final int appwidgetprovider=0x7f050000;
    }
}
