package app.style;

import ru.lordavel.lanrovex.R;

import typography.FontFamilyList;
import typography.FontResource;
import typography.FontWeightValue;

import collections.ArrayUtils;

import fonts.FontFactory;

public final class AppFonts {
   /**
    * Light, normal, medium and bold faces of one family, each created with the same third
    * argument, 12.
    */
   public static final FontFamilyList MULLER_FAMILY = new FontFamilyList(ArrayUtils.toList(new FontResource[]{FontFactory.create(R.font.muller_light, FontWeightValue.LIGHT, 12), FontFactory.create(R.font.muller_regular, FontWeightValue.NORMAL, 12), FontFactory.create(R.font.muller_medium, FontWeightValue.MEDIUM, 12), FontFactory.create(R.font.muller_bold, FontWeightValue.BOLD, 12)}));
}
