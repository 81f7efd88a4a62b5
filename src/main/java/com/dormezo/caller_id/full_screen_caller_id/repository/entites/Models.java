package com.dormezo.caller_id.full_screen_caller_id.repository.entites;

import g.d.u.h_2;
import g.d.u.i_2;

public class Models {

    /**
     * Built once, when the class loads, from the three entity types below under the name
     * "default".
     */
    public static final h_2 DEFAULT;

    static {
        i_2 builder = new i_2("default");
        builder.a(TLThemeResourceEntity.$TYPE);
        builder.a(TLThemeEntity.$TYPE);
        builder.a(TLPhoneToThemeEntity.$TYPE);
        DEFAULT = builder.b();
    }

    private Models() {
    }
}
