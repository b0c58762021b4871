/*
 * Holds a flat table of int identifiers as public static fields of an abstract class, each named
 * res_ followed by the digits of its own initial value, so the name alone tells a reader the
 * starting value. The fields are declared in rising numeric order, with gaps where some numbers
 * have no field. None of them is final, so none is a compile-time constant. The JVM assigns them
 * in textual order when the class is first initialized, and every read goes through the field at
 * run time instead of being inlined. They also cannot serve as case labels in a switch, and any
 * code with access can assign a new value, after which a field's name no longer matches its value.
 * The class declares no methods and holds no state beyond these fields; being abstract, it cannot
 * be instantiated itself, though a subclass could be.
 */
package app.res;

/**
 * Resource identifiers kept as plain constants, named after their values.
 */
public abstract class ResourceIds
{
    /**
     * This is the smallest value in the table, and each later declaration is larger than the one
     * before it. Declaration order is therefore also numeric order. A new entry should keep the
     * res_ prefix followed by its own value and sit in its numeric place, so that both rules still
     * hold.
     */
    public static int res_2131886081 = 2131886081;

    public static int res_2131886082 = 2131886082;

    public static int res_2131886083 = 2131886083;

    public static int res_2131886084 = 2131886084;

    public static int res_2131886085 = 2131886085;

    /**
     * There is no field for 2131886086, so the run that starts at 2131886081 breaks here. Code
     * that collects these fields, for example through reflection with getDeclaredFields, finds
     * only the declared values and not a contiguous range. It also cannot rely on the order
     * reflection returns them in, so it should sort by value if order matters.
     */
    public static int res_2131886087 = 2131886087;

    /**
     * There is a jump of 37 from the previous value, 2131886087, to this one. Values in between
     * have no field, so a lookup that maps a number back to a field name finds nothing for them.
     */
    public static int res_2131886124 = 2131886124;

    public static int res_2131886125 = 2131886125;

    public static int res_2131886126 = 2131886126;

    public static int res_2131886134 = 2131886134;

    public static int res_2131886136 = 2131886136;

    public static int res_2131886137 = 2131886137;

    public static int res_2131886138 = 2131886138;

    public static int res_2131886140 = 2131886140;

    public static int res_2131886141 = 2131886141;

    public static int res_2131886142 = 2131886142;

    public static int res_2131886143 = 2131886143;

    public static int res_2131886144 = 2131886144;

    public static int res_2131886145 = 2131886145;

    public static int res_2131886147 = 2131886147;

    public static int res_2131886148 = 2131886148;

    public static int res_2131886153 = 2131886153;

    public static int res_2131886154 = 2131886154;

    public static int res_2131886155 = 2131886155;

    public static int res_2131886158 = 2131886158;

    public static int res_2131886159 = 2131886159;

    public static int res_2131886160 = 2131886160;

    public static int res_2131886161 = 2131886161;

    public static int res_2131886162 = 2131886162;

    public static int res_2131886163 = 2131886163;

    public static int res_2131886164 = 2131886164;

    public static int res_2131886165 = 2131886165;

    public static int res_2131886166 = 2131886166;

    public static int res_2131886168 = 2131886168;

    public static int res_2131886169 = 2131886169;

    public static int res_2131886171 = 2131886171;

    public static int res_2131886172 = 2131886172;

    public static int res_2131886173 = 2131886173;

    public static int res_2131886176 = 2131886176;

    public static int res_2131886178 = 2131886178;

    public static int res_2131886180 = 2131886180;

    public static int res_2131886183 = 2131886183;

    public static int res_2131886185 = 2131886185;

    public static int res_2131886188 = 2131886188;

    public static int res_2131886191 = 2131886191;

    public static int res_2131886193 = 2131886193;

    public static int res_2131886194 = 2131886194;

    public static int res_2131886199 = 2131886199;

    public static int res_2131886201 = 2131886201;

    public static int res_2131886202 = 2131886202;

    public static int res_2131886211 = 2131886211;

    public static int res_2131886226 = 2131886226;

    public static int res_2131886231 = 2131886231;

    public static int res_2131886232 = 2131886232;

    public static int res_2131886233 = 2131886233;

    public static int res_2131886234 = 2131886234;

    public static int res_2131886239 = 2131886239;

    public static int res_2131886240 = 2131886240;

    public static int res_2131886241 = 2131886241;

    public static int res_2131886242 = 2131886242;

    public static int res_2131886243 = 2131886243;

    public static int res_2131886244 = 2131886244;

    public static int res_2131886245 = 2131886245;

    public static int res_2131886246 = 2131886246;

    public static int res_2131886247 = 2131886247;

    public static int res_2131886248 = 2131886248;

    public static int res_2131886249 = 2131886249;

    public static int res_2131886250 = 2131886250;

    public static int res_2131886251 = 2131886251;

    public static int res_2131886267 = 2131886267;

    public static int res_2131886268 = 2131886268;

    public static int res_2131886269 = 2131886269;

    public static int res_2131886273 = 2131886273;

    public static int res_2131886274 = 2131886274;

    public static int res_2131886275 = 2131886275;

    public static int res_2131886276 = 2131886276;

    public static int res_2131886277 = 2131886277;

    public static int res_2131886278 = 2131886278;

    public static int res_2131886279 = 2131886279;

    public static int res_2131886280 = 2131886280;

    public static int res_2131886281 = 2131886281;

    public static int res_2131886283 = 2131886283;

    public static int res_2131886285 = 2131886285;

    public static int res_2131886288 = 2131886288;

    public static int res_2131886289 = 2131886289;

    public static int res_2131886334 = 2131886334;

    public static int res_2131886335 = 2131886335;

    public static int res_2131886336 = 2131886336;

    public static int res_2131886338 = 2131886338;

    public static int res_2131886339 = 2131886339;

    public static int res_2131886340 = 2131886340;

    public static int res_2131886346 = 2131886346;

    public static int res_2131886347 = 2131886347;

    public static int res_2131886348 = 2131886348;

    public static int res_2131886349 = 2131886349;

    public static int res_2131886350 = 2131886350;

    public static int res_2131886351 = 2131886351;

    public static int res_2131886352 = 2131886352;

    public static int res_2131886353 = 2131886353;

    public static int res_2131886354 = 2131886354;

    public static int res_2131886355 = 2131886355;

    public static int res_2131886356 = 2131886356;

    public static int res_2131886357 = 2131886357;

    public static int res_2131886358 = 2131886358;

    public static int res_2131886360 = 2131886360;

    public static int res_2131886361 = 2131886361;

    public static int res_2131886362 = 2131886362;

    public static int res_2131886363 = 2131886363;

    public static int res_2131886369 = 2131886369;

    public static int res_2131886376 = 2131886376;

    public static int res_2131886408 = 2131886408;

    public static int res_2131886409 = 2131886409;

    public static int res_2131886442 = 2131886442;

    public static int res_2131886443 = 2131886443;

    public static int res_2131886446 = 2131886446;

    public static int res_2131886447 = 2131886447;

    public static int res_2131886448 = 2131886448;

    public static int res_2131886449 = 2131886449;

    public static int res_2131886451 = 2131886451;

    public static int res_2131886452 = 2131886452;

    public static int res_2131886453 = 2131886453;

    public static int res_2131886455 = 2131886455;

    public static int res_2131886456 = 2131886456;

    public static int res_2131886457 = 2131886457;

    public static int res_2131886458 = 2131886458;

    public static int res_2131886460 = 2131886460;

    public static int res_2131886463 = 2131886463;

    public static int res_2131886465 = 2131886465;

    public static int res_2131886468 = 2131886468;

    public static int res_2131886472 = 2131886472;

    public static int res_2131886473 = 2131886473;

    public static int res_2131886474 = 2131886474;

    public static int res_2131886475 = 2131886475;

    public static int res_2131886476 = 2131886476;

    public static int res_2131886477 = 2131886477;

    public static int res_2131886478 = 2131886478;

    public static int res_2131886479 = 2131886479;

    public static int res_2131886489 = 2131886489;

    public static int res_2131886490 = 2131886490;

    public static int res_2131886491 = 2131886491;

    public static int res_2131886492 = 2131886492;

    public static int res_2131886512 = 2131886512;

    public static int res_2131886515 = 2131886515;

    public static int res_2131886520 = 2131886520;

    public static int res_2131886521 = 2131886521;

    public static int res_2131886522 = 2131886522;

    public static int res_2131886566 = 2131886566;

    public static int res_2131886573 = 2131886573;

    public static int res_2131886574 = 2131886574;

    public static int res_2131886575 = 2131886575;

    public static int res_2131886576 = 2131886576;

    public static int res_2131886577 = 2131886577;

    public static int res_2131886582 = 2131886582;

    public static int res_2131886584 = 2131886584;

    public static int res_2131886587 = 2131886587;

    public static int res_2131886592 = 2131886592;

    public static int res_2131886593 = 2131886593;

    public static int res_2131886594 = 2131886594;

    public static int res_2131886595 = 2131886595;

    public static int res_2131886596 = 2131886596;

    public static int res_2131886597 = 2131886597;

    public static int res_2131886598 = 2131886598;

    public static int res_2131886599 = 2131886599;

    public static int res_2131886600 = 2131886600;

    public static int res_2131886601 = 2131886601;

    public static int res_2131886603 = 2131886603;

    public static int res_2131886609 = 2131886609;

    public static int res_2131886612 = 2131886612;

    public static int res_2131886613 = 2131886613;

    public static int res_2131886614 = 2131886614;

    public static int res_2131886616 = 2131886616;

    public static int res_2131886617 = 2131886617;

    public static int res_2131886618 = 2131886618;

    public static int res_2131886622 = 2131886622;

    public static int res_2131886623 = 2131886623;

    public static int res_2131886625 = 2131886625;

    public static int res_2131886627 = 2131886627;

    public static int res_2131886628 = 2131886628;

    public static int res_2131886629 = 2131886629;

    public static int res_2131886630 = 2131886630;

    public static int res_2131886634 = 2131886634;

    public static int res_2131886635 = 2131886635;

    public static int res_2131886636 = 2131886636;

    public static int res_2131886637 = 2131886637;

    public static int res_2131886638 = 2131886638;

    public static int res_2131886643 = 2131886643;

    public static int res_2131886644 = 2131886644;

    public static int res_2131886645 = 2131886645;

    public static int res_2131886646 = 2131886646;

    public static int res_2131886647 = 2131886647;

    public static int res_2131886649 = 2131886649;

    public static int res_2131886650 = 2131886650;

    public static int res_2131886651 = 2131886651;

    public static int res_2131886652 = 2131886652;

    public static int res_2131886658 = 2131886658;

    public static int res_2131886660 = 2131886660;

    public static int res_2131886680 = 2131886680;

    public static int res_2131886681 = 2131886681;

    public static int res_2131886682 = 2131886682;

    public static int res_2131886683 = 2131886683;

    public static int res_2131886684 = 2131886684;

    public static int res_2131886738 = 2131886738;

    public static int res_2131886739 = 2131886739;

    public static int res_2131886740 = 2131886740;

    public static int res_2131886741 = 2131886741;

    public static int res_2131886742 = 2131886742;

    public static int res_2131886743 = 2131886743;

    public static int res_2131886745 = 2131886745;

    public static int res_2131886746 = 2131886746;

    public static int res_2131886747 = 2131886747;

    public static int res_2131886753 = 2131886753;

    public static int res_2131886754 = 2131886754;

    public static int res_2131886757 = 2131886757;

    public static int res_2131886758 = 2131886758;

    public static int res_2131886759 = 2131886759;

    public static int res_2131886760 = 2131886760;

    public static int res_2131886777 = 2131886777;

    public static int res_2131886778 = 2131886778;

    public static int res_2131886781 = 2131886781;

    public static int res_2131886791 = 2131886791;

    public static int res_2131886793 = 2131886793;

    public static int res_2131886804 = 2131886804;

    public static int res_2131886805 = 2131886805;

    public static int res_2131886807 = 2131886807;

    public static int res_2131886809 = 2131886809;

    public static int res_2131886810 = 2131886810;

    public static int res_2131886812 = 2131886812;

    public static int res_2131886813 = 2131886813;

    public static int res_2131886814 = 2131886814;

    public static int res_2131886815 = 2131886815;

    public static int res_2131886816 = 2131886816;

    public static int res_2131886817 = 2131886817;

    public static int res_2131886818 = 2131886818;

    public static int res_2131886819 = 2131886819;

    public static int res_2131886820 = 2131886820;

    public static int res_2131886821 = 2131886821;

    public static int res_2131886823 = 2131886823;

    public static int res_2131886824 = 2131886824;

    public static int res_2131886825 = 2131886825;

    public static int res_2131886826 = 2131886826;

    public static int res_2131886827 = 2131886827;

    public static int res_2131886828 = 2131886828;

    public static int res_2131886829 = 2131886829;

    public static int res_2131886830 = 2131886830;

    public static int res_2131886833 = 2131886833;

    public static int res_2131886834 = 2131886834;

    public static int res_2131886835 = 2131886835;

    public static int res_2131886836 = 2131886836;

    public static int res_2131886837 = 2131886837;

    public static int res_2131886839 = 2131886839;

    public static int res_2131886841 = 2131886841;

    public static int res_2131886842 = 2131886842;

    public static int res_2131886843 = 2131886843;

    public static int res_2131886844 = 2131886844;

    public static int res_2131886846 = 2131886846;

    public static int res_2131886847 = 2131886847;

    public static int res_2131886848 = 2131886848;

    public static int res_2131886851 = 2131886851;

    public static int res_2131886855 = 2131886855;

    public static int res_2131886856 = 2131886856;

    public static int res_2131886860 = 2131886860;

    public static int res_2131886867 = 2131886867;

    public static int res_2131886868 = 2131886868;

    public static int res_2131886874 = 2131886874;

    public static int res_2131886875 = 2131886875;

    public static int res_2131886877 = 2131886877;

    public static int res_2131886893 = 2131886893;

    public static int res_2131886896 = 2131886896;

    public static int res_2131886897 = 2131886897;

    public static int res_2131886899 = 2131886899;

    public static int res_2131886900 = 2131886900;

    public static int res_2131886909 = 2131886909;

    public static int res_2131886932 = 2131886932;

    public static int res_2131886937 = 2131886937;

    public static int res_2131886942 = 2131886942;

    public static int res_2131886943 = 2131886943;

    public static int res_2131886947 = 2131886947;

    public static int res_2131886949 = 2131886949;

    public static int res_2131886951 = 2131886951;

    public static int res_2131886953 = 2131886953;

    public static int res_2131886958 = 2131886958;

    public static int res_2131886960 = 2131886960;

    public static int res_2131886962 = 2131886962;

    public static int res_2131886969 = 2131886969;

    public static int res_2131886970 = 2131886970;

    public static int res_2131886971 = 2131886971;

    public static int res_2131886973 = 2131886973;

    public static int res_2131886978 = 2131886978;

    public static int res_2131886979 = 2131886979;

    public static int res_2131886980 = 2131886980;

    public static int res_2131886981 = 2131886981;

    public static int res_2131886984 = 2131886984;

    public static int res_2131886985 = 2131886985;

    public static int res_2131886988 = 2131886988;

    public static int res_2131886989 = 2131886989;

    public static int res_2131886990 = 2131886990;

    public static int res_2131886991 = 2131886991;

    public static int res_2131886992 = 2131886992;

    public static int res_2131886993 = 2131886993;

    public static int res_2131886994 = 2131886994;

    public static int res_2131886995 = 2131886995;

    public static int res_2131886996 = 2131886996;

    public static int res_2131886997 = 2131886997;

    public static int res_2131886998 = 2131886998;

    public static int res_2131886999 = 2131886999;

    public static int res_2131887000 = 2131887000;

    public static int res_2131887001 = 2131887001;

    public static int res_2131887002 = 2131887002;

    public static int res_2131887003 = 2131887003;

    public static int res_2131887004 = 2131887004;

    public static int res_2131887005 = 2131887005;

    public static int res_2131887006 = 2131887006;

    public static int res_2131887007 = 2131887007;

    public static int res_2131887009 = 2131887009;

    public static int res_2131887010 = 2131887010;

    public static int res_2131887012 = 2131887012;

    public static int res_2131887013 = 2131887013;

    public static int res_2131887014 = 2131887014;

    public static int res_2131887015 = 2131887015;

    public static int res_2131887018 = 2131887018;

    public static int res_2131887019 = 2131887019;

    public static int res_2131887021 = 2131887021;

    public static int res_2131887022 = 2131887022;

    public static int res_2131887023 = 2131887023;

    public static int res_2131887025 = 2131887025;

    public static int res_2131887026 = 2131887026;

    public static int res_2131887027 = 2131887027;

    public static int res_2131887028 = 2131887028;

    public static int res_2131887029 = 2131887029;

    public static int res_2131887030 = 2131887030;

    public static int res_2131887031 = 2131887031;

    public static int res_2131887032 = 2131887032;

    public static int res_2131887034 = 2131887034;

    public static int res_2131887035 = 2131887035;

    public static int res_2131887037 = 2131887037;

    public static int res_2131887040 = 2131887040;

    public static int res_2131887041 = 2131887041;

    /**
     * There is a jump of 71 from 2131887041 to 2131887112, one of the wider gaps in the table.
     * Because the fields are not final, this value is read from the field at run time, so code
     * compiled against the class sees any later reassignment.
     */
    public static int res_2131887112 = 2131887112;

    public static int res_2131887113 = 2131887113;

    public static int res_2131887115 = 2131887115;

    public static int res_2131887125 = 2131887125;

    public static int res_2131887126 = 2131887126;

    public static int res_2131887127 = 2131887127;

    public static int res_2131887205 = 2131887205;

    public static int res_2131887207 = 2131887207;

    public static int res_2131887208 = 2131887208;

    public static int res_2131887209 = 2131887209;

    public static int res_2131887210 = 2131887210;

    public static int res_2131887216 = 2131887216;

    public static int res_2131887217 = 2131887217;

    public static int res_2131887219 = 2131887219;

    public static int res_2131887220 = 2131887220;

    public static int res_2131887221 = 2131887221;

    public static int res_2131887222 = 2131887222;

    public static int res_2131887223 = 2131887223;

    public static int res_2131887224 = 2131887224;

    public static int res_2131887225 = 2131887225;

    public static int res_2131887226 = 2131887226;

    public static int res_2131887227 = 2131887227;

    public static int res_2131887228 = 2131887228;

    public static int res_2131887269 = 2131887269;

    public static int res_2131887272 = 2131887272;

    public static int res_2131887274 = 2131887274;

    public static int res_2131887275 = 2131887275;

    public static int res_2131887276 = 2131887276;

    public static int res_2131887277 = 2131887277;

    public static int res_2131887278 = 2131887278;

    public static int res_2131887279 = 2131887279;

    public static int res_2131887281 = 2131887281;

    public static int res_2131887282 = 2131887282;

    public static int res_2131887283 = 2131887283;

    public static int res_2131887284 = 2131887284;

    public static int res_2131887285 = 2131887285;

    public static int res_2131887286 = 2131887286;

    public static int res_2131887287 = 2131887287;

    public static int res_2131887288 = 2131887288;

    public static int res_2131887289 = 2131887289;

    public static int res_2131887290 = 2131887290;

    public static int res_2131887291 = 2131887291;

    public static int res_2131887306 = 2131887306;

    public static int res_2131887307 = 2131887307;

    public static int res_2131887309 = 2131887309;

    public static int res_2131887310 = 2131887310;

    public static int res_2131887311 = 2131887311;

    public static int res_2131887312 = 2131887312;

    public static int res_2131887314 = 2131887314;

    public static int res_2131887315 = 2131887315;

    public static int res_2131887317 = 2131887317;

    public static int res_2131887319 = 2131887319;

    public static int res_2131887320 = 2131887320;

    public static int res_2131887321 = 2131887321;

    public static int res_2131887323 = 2131887323;

    public static int res_2131887324 = 2131887324;

    public static int res_2131887325 = 2131887325;

    public static int res_2131887388 = 2131887388;

    public static int res_2131887390 = 2131887390;

    public static int res_2131887391 = 2131887391;

    public static int res_2131887392 = 2131887392;

    public static int res_2131887393 = 2131887393;

    public static int res_2131887394 = 2131887394;

    public static int res_2131887395 = 2131887395;

    public static int res_2131887396 = 2131887396;

    public static int res_2131887397 = 2131887397;

    public static int res_2131887400 = 2131887400;

    public static int res_2131887401 = 2131887401;

    public static int res_2131887408 = 2131887408;

    public static int res_2131887409 = 2131887409;

    public static int res_2131887410 = 2131887410;

    public static int res_2131887411 = 2131887411;

    public static int res_2131887412 = 2131887412;

    public static int res_2131887413 = 2131887413;

    public static int res_2131887414 = 2131887414;

    public static int res_2131887415 = 2131887415;

    public static int res_2131887426 = 2131887426;

    public static int res_2131887430 = 2131887430;

    public static int res_2131887431 = 2131887431;

    public static int res_2131887432 = 2131887432;

    public static int res_2131887448 = 2131887448;

    public static int res_2131887449 = 2131887449;

    public static int res_2131887450 = 2131887450;

    public static int res_2131887451 = 2131887451;

    public static int res_2131887454 = 2131887454;

    public static int res_2131887455 = 2131887455;

    public static int res_2131887456 = 2131887456;

    public static int res_2131887457 = 2131887457;

    public static int res_2131887458 = 2131887458;

    public static int res_2131887459 = 2131887459;

    public static int res_2131887475 = 2131887475;

    public static int res_2131887476 = 2131887476;

    public static int res_2131887488 = 2131887488;

    public static int res_2131887489 = 2131887489;

    public static int res_2131887490 = 2131887490;

    public static int res_2131887491 = 2131887491;

    public static int res_2131887492 = 2131887492;

    public static int res_2131887493 = 2131887493;

    public static int res_2131887494 = 2131887494;

    public static int res_2131887495 = 2131887495;

    public static int res_2131887497 = 2131887497;

    public static int res_2131887500 = 2131887500;

    public static int res_2131887501 = 2131887501;

    public static int res_2131887502 = 2131887502;

    public static int res_2131887503 = 2131887503;

    public static int res_2131887504 = 2131887504;

    public static int res_2131887505 = 2131887505;

    public static int res_2131887506 = 2131887506;

    public static int res_2131887509 = 2131887509;

    public static int res_2131887510 = 2131887510;

    public static int res_2131887511 = 2131887511;

    public static int res_2131887512 = 2131887512;

    public static int res_2131887513 = 2131887513;

    public static int res_2131887514 = 2131887514;

    public static int res_2131887515 = 2131887515;

    public static int res_2131887516 = 2131887516;

    public static int res_2131887517 = 2131887517;

    public static int res_2131887518 = 2131887518;

    public static int res_2131887519 = 2131887519;

    public static int res_2131887520 = 2131887520;

    public static int res_2131887589 = 2131887589;

    public static int res_2131887592 = 2131887592;

    public static int res_2131887595 = 2131887595;

    public static int res_2131887596 = 2131887596;

    public static int res_2131887597 = 2131887597;

    public static int res_2131887598 = 2131887598;

    public static int res_2131887599 = 2131887599;

    public static int res_2131887609 = 2131887609;

    public static int res_2131887610 = 2131887610;

    public static int res_2131887611 = 2131887611;

    public static int res_2131887613 = 2131887613;

    public static int res_2131887614 = 2131887614;

    public static int res_2131887615 = 2131887615;

    public static int res_2131887616 = 2131887616;

    public static int res_2131887618 = 2131887618;

    public static int res_2131887619 = 2131887619;

    public static int res_2131887626 = 2131887626;

    public static int res_2131887628 = 2131887628;

    public static int res_2131887648 = 2131887648;

    public static int res_2131887649 = 2131887649;

    public static int res_2131887650 = 2131887650;

    public static int res_2131887651 = 2131887651;

    public static int res_2131887653 = 2131887653;

    public static int res_2131887654 = 2131887654;

    public static int res_2131887655 = 2131887655;

    public static int res_2131887656 = 2131887656;

    public static int res_2131887657 = 2131887657;

    public static int res_2131887658 = 2131887658;

    public static int res_2131887659 = 2131887659;

    public static int res_2131887661 = 2131887661;

    public static int res_2131887662 = 2131887662;

    public static int res_2131887663 = 2131887663;

    public static int res_2131887664 = 2131887664;

    public static int res_2131887665 = 2131887665;

    public static int res_2131887666 = 2131887666;

    public static int res_2131887672 = 2131887672;

    public static int res_2131887673 = 2131887673;

    public static int res_2131887680 = 2131887680;

    public static int res_2131887683 = 2131887683;

    public static int res_2131887684 = 2131887684;

    public static int res_2131887685 = 2131887685;

    public static int res_2131887686 = 2131887686;

    public static int res_2131887687 = 2131887687;

    public static int res_2131887689 = 2131887689;

    public static int res_2131887690 = 2131887690;

    public static int res_2131887703 = 2131887703;

    public static int res_2131887704 = 2131887704;

    public static int res_2131887719 = 2131887719;

    public static int res_2131887720 = 2131887720;

    public static int res_2131887727 = 2131887727;

    public static int res_2131887749 = 2131887749;

    public static int res_2131887751 = 2131887751;

    public static int res_2131887764 = 2131887764;

    public static int res_2131887765 = 2131887765;

    public static int res_2131887766 = 2131887766;

    public static int res_2131887767 = 2131887767;

    public static int res_2131887768 = 2131887768;

    public static int res_2131887769 = 2131887769;

    public static int res_2131887773 = 2131887773;

    public static int res_2131887774 = 2131887774;

    public static int res_2131887784 = 2131887784;

    public static int res_2131887811 = 2131887811;

    public static int res_2131887812 = 2131887812;

    public static int res_2131887813 = 2131887813;

    public static int res_2131887814 = 2131887814;

    public static int res_2131887816 = 2131887816;

    public static int res_2131887817 = 2131887817;

    public static int res_2131887818 = 2131887818;

    public static int res_2131887819 = 2131887819;

    public static int res_2131887820 = 2131887820;

    public static int res_2131887821 = 2131887821;

    public static int res_2131887822 = 2131887822;

    public static int res_2131887823 = 2131887823;

    public static int res_2131887824 = 2131887824;

    public static int res_2131887825 = 2131887825;

    public static int res_2131887826 = 2131887826;

    public static int res_2131887827 = 2131887827;

    public static int res_2131887828 = 2131887828;

    public static int res_2131887829 = 2131887829;

    public static int res_2131887830 = 2131887830;

    public static int res_2131887839 = 2131887839;

    public static int res_2131887840 = 2131887840;

    public static int res_2131887844 = 2131887844;

    public static int res_2131887845 = 2131887845;

    public static int res_2131887847 = 2131887847;

    public static int res_2131887864 = 2131887864;

    public static int res_2131887865 = 2131887865;

    public static int res_2131887866 = 2131887866;

    public static int res_2131887867 = 2131887867;

    public static int res_2131887868 = 2131887868;

    public static int res_2131887869 = 2131887869;

    public static int res_2131887878 = 2131887878;

    public static int res_2131887882 = 2131887882;

    public static int res_2131887883 = 2131887883;

    public static int res_2131887884 = 2131887884;

    public static int res_2131887885 = 2131887885;

    public static int res_2131887886 = 2131887886;

    public static int res_2131887887 = 2131887887;

    public static int res_2131887888 = 2131887888;

    public static int res_2131887889 = 2131887889;

    public static int res_2131887890 = 2131887890;

    public static int res_2131887891 = 2131887891;

    public static int res_2131887892 = 2131887892;

    public static int res_2131887893 = 2131887893;

    public static int res_2131887900 = 2131887900;

    public static int res_2131887901 = 2131887901;

    public static int res_2131887902 = 2131887902;

    public static int res_2131887903 = 2131887903;

    public static int res_2131887904 = 2131887904;

    public static int res_2131887905 = 2131887905;

    public static int res_2131887906 = 2131887906;

    public static int res_2131887908 = 2131887908;

    public static int res_2131887909 = 2131887909;

    public static int res_2131887910 = 2131887910;

    public static int res_2131887911 = 2131887911;

    public static int res_2131887912 = 2131887912;

    public static int res_2131887915 = 2131887915;

    public static int res_2131887916 = 2131887916;

    public static int res_2131887917 = 2131887917;

    public static int res_2131887918 = 2131887918;

    public static int res_2131887919 = 2131887919;

    public static int res_2131887920 = 2131887920;

    public static int res_2131887921 = 2131887921;

    public static int res_2131887922 = 2131887922;

    public static int res_2131887923 = 2131887923;

    public static int res_2131887924 = 2131887924;

    public static int res_2131887925 = 2131887925;

    public static int res_2131887926 = 2131887926;

    public static int res_2131887927 = 2131887927;

    public static int res_2131887928 = 2131887928;

    public static int res_2131887929 = 2131887929;

    public static int res_2131887930 = 2131887930;

    public static int res_2131887931 = 2131887931;

    public static int res_2131887932 = 2131887932;

    public static int res_2131887933 = 2131887933;

    public static int res_2131887934 = 2131887934;

    public static int res_2131887935 = 2131887935;

    public static int res_2131887936 = 2131887936;

    public static int res_2131887937 = 2131887937;

    public static int res_2131887938 = 2131887938;

    public static int res_2131887939 = 2131887939;

    public static int res_2131887940 = 2131887940;

    public static int res_2131887942 = 2131887942;

    public static int res_2131887943 = 2131887943;

    public static int res_2131887945 = 2131887945;

    public static int res_2131887946 = 2131887946;

    public static int res_2131887948 = 2131887948;

    public static int res_2131887949 = 2131887949;

    public static int res_2131887950 = 2131887950;

    public static int res_2131887951 = 2131887951;

    public static int res_2131887960 = 2131887960;

    public static int res_2131887968 = 2131887968;

    public static int res_2131887969 = 2131887969;

    public static int res_2131887970 = 2131887970;

    public static int res_2131887971 = 2131887971;

    public static int res_2131887972 = 2131887972;

    public static int res_2131887973 = 2131887973;

    public static int res_2131887974 = 2131887974;

    public static int res_2131887975 = 2131887975;

    public static int res_2131887976 = 2131887976;

    public static int res_2131887977 = 2131887977;

    public static int res_2131887979 = 2131887979;

    public static int res_2131887980 = 2131887980;

    public static int res_2131887981 = 2131887981;

    public static int res_2131887982 = 2131887982;

    public static int res_2131887983 = 2131887983;

    public static int res_2131887984 = 2131887984;

    public static int res_2131887985 = 2131887985;

    public static int res_2131887986 = 2131887986;

    public static int res_2131887987 = 2131887987;

    public static int res_2131887988 = 2131887988;

    public static int res_2131887989 = 2131887989;

    public static int res_2131887990 = 2131887990;

    public static int res_2131887992 = 2131887992;

    public static int res_2131887993 = 2131887993;

    public static int res_2131887994 = 2131887994;

    public static int res_2131887995 = 2131887995;

    public static int res_2131887997 = 2131887997;

    public static int res_2131887998 = 2131887998;

    public static int res_2131888001 = 2131888001;

    public static int res_2131888002 = 2131888002;

    public static int res_2131888003 = 2131888003;

    public static int res_2131888004 = 2131888004;

    public static int res_2131888006 = 2131888006;

    public static int res_2131888007 = 2131888007;

    /**
     * There is a jump of 36 from 2131888007. From here the table continues in runs of consecutive
     * or near-consecutive values separated by gaps, the same pattern as the earlier part.
     */
    public static int res_2131888043 = 2131888043;

    public static int res_2131888044 = 2131888044;

    public static int res_2131888045 = 2131888045;

    public static int res_2131888046 = 2131888046;

    public static int res_2131888055 = 2131888055;

    public static int res_2131888056 = 2131888056;

    public static int res_2131888057 = 2131888057;

    public static int res_2131888058 = 2131888058;

    public static int res_2131888059 = 2131888059;

    public static int res_2131888062 = 2131888062;

    public static int res_2131888063 = 2131888063;

    public static int res_2131888084 = 2131888084;

    public static int res_2131888085 = 2131888085;

    public static int res_2131888086 = 2131888086;

    public static int res_2131888087 = 2131888087;

    public static int res_2131888088 = 2131888088;

    public static int res_2131888089 = 2131888089;

    public static int res_2131888109 = 2131888109;

    public static int res_2131888110 = 2131888110;

    public static int res_2131888111 = 2131888111;

    public static int res_2131888112 = 2131888112;

    public static int res_2131888113 = 2131888113;

    public static int res_2131888114 = 2131888114;

    public static int res_2131888115 = 2131888115;

    public static int res_2131888116 = 2131888116;

    public static int res_2131888134 = 2131888134;

    public static int res_2131888135 = 2131888135;

    public static int res_2131888163 = 2131888163;

    public static int res_2131888164 = 2131888164;

    public static int res_2131888166 = 2131888166;

    public static int res_2131888186 = 2131888186;

    public static int res_2131888187 = 2131888187;

    public static int res_2131888189 = 2131888189;

    public static int res_2131888190 = 2131888190;

    public static int res_2131888191 = 2131888191;

    public static int res_2131888192 = 2131888192;

    public static int res_2131888193 = 2131888193;

    public static int res_2131888194 = 2131888194;

    public static int res_2131888195 = 2131888195;

    public static int res_2131888196 = 2131888196;

    public static int res_2131888197 = 2131888197;

    public static int res_2131888198 = 2131888198;

    public static int res_2131888205 = 2131888205;

    public static int res_2131888206 = 2131888206;

    public static int res_2131888207 = 2131888207;

    public static int res_2131888210 = 2131888210;

    public static int res_2131888211 = 2131888211;

    public static int res_2131888212 = 2131888212;

    public static int res_2131888214 = 2131888214;

    public static int res_2131888215 = 2131888215;

    public static int res_2131888216 = 2131888216;

    public static int res_2131888217 = 2131888217;

    public static int res_2131888221 = 2131888221;

    public static int res_2131888222 = 2131888222;

    public static int res_2131888224 = 2131888224;

    public static int res_2131888225 = 2131888225;

    public static int res_2131888226 = 2131888226;

    public static int res_2131888227 = 2131888227;

    public static int res_2131888228 = 2131888228;

    public static int res_2131888229 = 2131888229;

    public static int res_2131888230 = 2131888230;

    public static int res_2131888231 = 2131888231;

    public static int res_2131888232 = 2131888232;

    public static int res_2131888233 = 2131888233;

    public static int res_2131888234 = 2131888234;

    public static int res_2131888235 = 2131888235;

    public static int res_2131888236 = 2131888236;

    public static int res_2131888237 = 2131888237;

    public static int res_2131888238 = 2131888238;

    public static int res_2131888239 = 2131888239;

    public static int res_2131888242 = 2131888242;

    public static int res_2131888243 = 2131888243;

    public static int res_2131888245 = 2131888245;

    public static int res_2131888254 = 2131888254;

    public static int res_2131888259 = 2131888259;

    public static int res_2131888266 = 2131888266;

    public static int res_2131888267 = 2131888267;

    public static int res_2131888268 = 2131888268;

    public static int res_2131888271 = 2131888271;

    public static int res_2131888272 = 2131888272;

    public static int res_2131888273 = 2131888273;

    public static int res_2131888274 = 2131888274;

    public static int res_2131888275 = 2131888275;

    public static int res_2131888276 = 2131888276;

    public static int res_2131888283 = 2131888283;

    public static int res_2131888284 = 2131888284;

    public static int res_2131888285 = 2131888285;

    public static int res_2131888286 = 2131888286;

    public static int res_2131888288 = 2131888288;

    public static int res_2131888289 = 2131888289;

    public static int res_2131888290 = 2131888290;

    public static int res_2131888291 = 2131888291;

    public static int res_2131888292 = 2131888292;

    public static int res_2131888293 = 2131888293;

    public static int res_2131888294 = 2131888294;

    public static int res_2131888295 = 2131888295;

    public static int res_2131888296 = 2131888296;

    public static int res_2131888297 = 2131888297;

    public static int res_2131888298 = 2131888298;

    public static int res_2131888302 = 2131888302;

    public static int res_2131888303 = 2131888303;

    public static int res_2131888314 = 2131888314;

    public static int res_2131888315 = 2131888315;

    public static int res_2131888316 = 2131888316;

    public static int res_2131888317 = 2131888317;

    public static int res_2131888319 = 2131888319;

    public static int res_2131888320 = 2131888320;

    public static int res_2131888321 = 2131888321;

    public static int res_2131888322 = 2131888322;

    public static int res_2131888324 = 2131888324;

    public static int res_2131888326 = 2131888326;

    public static int res_2131888328 = 2131888328;

    public static int res_2131888329 = 2131888329;

    public static int res_2131888332 = 2131888332;

    public static int res_2131888333 = 2131888333;

    public static int res_2131888335 = 2131888335;

    public static int res_2131888336 = 2131888336;

    public static int res_2131888337 = 2131888337;

    public static int res_2131888339 = 2131888339;

    public static int res_2131888340 = 2131888340;

    public static int res_2131888341 = 2131888341;

    public static int res_2131888342 = 2131888342;

    public static int res_2131888343 = 2131888343;

    public static int res_2131888347 = 2131888347;

    public static int res_2131888348 = 2131888348;

    public static int res_2131888349 = 2131888349;

    public static int res_2131888350 = 2131888350;

    public static int res_2131888351 = 2131888351;

    public static int res_2131888352 = 2131888352;

    public static int res_2131888354 = 2131888354;

    public static int res_2131888355 = 2131888355;

    public static int res_2131888356 = 2131888356;

    public static int res_2131888357 = 2131888357;

    public static int res_2131888358 = 2131888358;

    public static int res_2131888361 = 2131888361;

    public static int res_2131888363 = 2131888363;

    public static int res_2131888364 = 2131888364;

    public static int res_2131888365 = 2131888365;

    public static int res_2131888366 = 2131888366;

    public static int res_2131888367 = 2131888367;

    public static int res_2131888368 = 2131888368;

    public static int res_2131888369 = 2131888369;

    public static int res_2131888376 = 2131888376;

    public static int res_2131888377 = 2131888377;

    public static int res_2131888378 = 2131888378;

    public static int res_2131888379 = 2131888379;

    public static int res_2131888380 = 2131888380;

    public static int res_2131888382 = 2131888382;

    public static int res_2131888383 = 2131888383;

    public static int res_2131888384 = 2131888384;

    public static int res_2131888386 = 2131888386;

    public static int res_2131888388 = 2131888388;

    public static int res_2131888389 = 2131888389;

    public static int res_2131888391 = 2131888391;

    public static int res_2131888392 = 2131888392;

    public static int res_2131888393 = 2131888393;

    public static int res_2131888395 = 2131888395;

    public static int res_2131888396 = 2131888396;

    public static int res_2131888397 = 2131888397;

    public static int res_2131888398 = 2131888398;

    public static int res_2131888405 = 2131888405;

    public static int res_2131888406 = 2131888406;

    public static int res_2131888407 = 2131888407;

    public static int res_2131888408 = 2131888408;

    public static int res_2131888410 = 2131888410;

    public static int res_2131888411 = 2131888411;

    public static int res_2131888412 = 2131888412;

    public static int res_2131888413 = 2131888413;

    public static int res_2131888414 = 2131888414;

    public static int res_2131888415 = 2131888415;

    public static int res_2131888416 = 2131888416;

    public static int res_2131888417 = 2131888417;

    public static int res_2131888418 = 2131888418;

    public static int res_2131888419 = 2131888419;

    public static int res_2131888420 = 2131888420;

    public static int res_2131888423 = 2131888423;

    public static int res_2131888424 = 2131888424;

    public static int res_2131888425 = 2131888425;

    public static int res_2131888428 = 2131888428;

    public static int res_2131888435 = 2131888435;

    public static int res_2131888436 = 2131888436;

    public static int res_2131888437 = 2131888437;

    public static int res_2131888442 = 2131888442;

    public static int res_2131888449 = 2131888449;

    public static int res_2131888451 = 2131888451;

    public static int res_2131888452 = 2131888452;

    public static int res_2131888453 = 2131888453;

    public static int res_2131888454 = 2131888454;

    public static int res_2131888455 = 2131888455;

    public static int res_2131888457 = 2131888457;

    public static int res_2131888459 = 2131888459;

    public static int res_2131888471 = 2131888471;

    public static int res_2131888472 = 2131888472;

    public static int res_2131888473 = 2131888473;

    public static int res_2131888474 = 2131888474;

    public static int res_2131888475 = 2131888475;

    public static int res_2131888476 = 2131888476;

    public static int res_2131888477 = 2131888477;

    public static int res_2131888478 = 2131888478;

    public static int res_2131888479 = 2131888479;

    public static int res_2131888480 = 2131888480;

    public static int res_2131888483 = 2131888483;

    public static int res_2131888484 = 2131888484;

    public static int res_2131888487 = 2131888487;

    public static int res_2131888488 = 2131888488;

    public static int res_2131888501 = 2131888501;

    public static int res_2131888507 = 2131888507;

    public static int res_2131888510 = 2131888510;

    public static int res_2131888523 = 2131888523;

    public static int res_2131888526 = 2131888526;

    public static int res_2131888527 = 2131888527;

    public static int res_2131888528 = 2131888528;

    public static int res_2131888529 = 2131888529;

    public static int res_2131888530 = 2131888530;

    public static int res_2131888531 = 2131888531;

    public static int res_2131888533 = 2131888533;

    public static int res_2131888534 = 2131888534;

    public static int res_2131888535 = 2131888535;

    public static int res_2131888538 = 2131888538;

    public static int res_2131888539 = 2131888539;

    public static int res_2131888540 = 2131888540;

    public static int res_2131888541 = 2131888541;

    public static int res_2131888543 = 2131888543;

    public static int res_2131888548 = 2131888548;

    public static int res_2131888550 = 2131888550;

    public static int res_2131888562 = 2131888562;

    public static int res_2131888584 = 2131888584;

    public static int res_2131888589 = 2131888589;

    public static int res_2131888593 = 2131888593;

    public static int res_2131888594 = 2131888594;

    public static int res_2131888595 = 2131888595;

    public static int res_2131888597 = 2131888597;

    public static int res_2131888598 = 2131888598;

    public static int res_2131888599 = 2131888599;

    public static int res_2131888600 = 2131888600;

    public static int res_2131888607 = 2131888607;

    public static int res_2131888611 = 2131888611;

    public static int res_2131888612 = 2131888612;

    public static int res_2131888613 = 2131888613;

    public static int res_2131888616 = 2131888616;

    public static int res_2131888617 = 2131888617;

    public static int res_2131888618 = 2131888618;

    public static int res_2131888619 = 2131888619;

    public static int res_2131888620 = 2131888620;

    public static int res_2131888627 = 2131888627;

    public static int res_2131888630 = 2131888630;

    public static int res_2131888631 = 2131888631;

    public static int res_2131888632 = 2131888632;

    public static int res_2131888633 = 2131888633;

    public static int res_2131888634 = 2131888634;

    public static int res_2131888635 = 2131888635;

    public static int res_2131888637 = 2131888637;

    public static int res_2131888639 = 2131888639;

    public static int res_2131888640 = 2131888640;

    public static int res_2131888641 = 2131888641;

    public static int res_2131888643 = 2131888643;

    public static int res_2131888644 = 2131888644;

    public static int res_2131888645 = 2131888645;

    public static int res_2131888646 = 2131888646;

    public static int res_2131888647 = 2131888647;

    public static int res_2131888648 = 2131888648;

    public static int res_2131888649 = 2131888649;

    public static int res_2131888650 = 2131888650;

    public static int res_2131888651 = 2131888651;

    public static int res_2131888652 = 2131888652;

    public static int res_2131888653 = 2131888653;

    public static int res_2131888654 = 2131888654;

    public static int res_2131888655 = 2131888655;

    public static int res_2131888656 = 2131888656;

    public static int res_2131888657 = 2131888657;

    public static int res_2131888658 = 2131888658;

    public static int res_2131888659 = 2131888659;

    public static int res_2131888660 = 2131888660;

    public static int res_2131888661 = 2131888661;

    public static int res_2131888662 = 2131888662;

    public static int res_2131888663 = 2131888663;

    public static int res_2131888665 = 2131888665;

    public static int res_2131888666 = 2131888666;

    public static int res_2131888667 = 2131888667;

    public static int res_2131888669 = 2131888669;

    public static int res_2131888670 = 2131888670;

    public static int res_2131888672 = 2131888672;

    public static int res_2131888700 = 2131888700;

    public static int res_2131888705 = 2131888705;

    public static int res_2131888706 = 2131888706;

    public static int res_2131888707 = 2131888707;

    public static int res_2131888708 = 2131888708;

    public static int res_2131888715 = 2131888715;

    public static int res_2131888716 = 2131888716;

    public static int res_2131888717 = 2131888717;

    public static int res_2131888718 = 2131888718;

    public static int res_2131888719 = 2131888719;

    public static int res_2131888725 = 2131888725;

    public static int res_2131888726 = 2131888726;

    public static int res_2131888727 = 2131888727;

    public static int res_2131888729 = 2131888729;

    public static int res_2131888730 = 2131888730;

    public static int res_2131888731 = 2131888731;

    public static int res_2131888732 = 2131888732;

    public static int res_2131888734 = 2131888734;

    public static int res_2131888735 = 2131888735;

    public static int res_2131888740 = 2131888740;

    public static int res_2131888742 = 2131888742;

    public static int res_2131888743 = 2131888743;

    public static int res_2131888745 = 2131888745;

    /**
     * This value stands alone between 2131888745 and 2131888811, with a gap of 43 below it and 23
     * above. Nearby values have no field of their own.
     */
    public static int res_2131888788 = 2131888788;

    public static int res_2131888811 = 2131888811;

    public static int res_2131888812 = 2131888812;

    public static int res_2131888813 = 2131888813;

    public static int res_2131888814 = 2131888814;

    public static int res_2131888815 = 2131888815;

    public static int res_2131888816 = 2131888816;

    public static int res_2131888817 = 2131888817;

    public static int res_2131888818 = 2131888818;

    public static int res_2131888820 = 2131888820;

    public static int res_2131888822 = 2131888822;

    public static int res_2131888825 = 2131888825;

    public static int res_2131888826 = 2131888826;

    public static int res_2131888828 = 2131888828;

    public static int res_2131888830 = 2131888830;

    public static int res_2131888832 = 2131888832;

    public static int res_2131888833 = 2131888833;

    public static int res_2131888834 = 2131888834;

    public static int res_2131888835 = 2131888835;

    public static int res_2131888836 = 2131888836;

    public static int res_2131888837 = 2131888837;

    public static int res_2131888838 = 2131888838;

    public static int res_2131888839 = 2131888839;

    public static int res_2131888840 = 2131888840;

    public static int res_2131888841 = 2131888841;

    public static int res_2131888842 = 2131888842;

    public static int res_2131888843 = 2131888843;

    public static int res_2131888844 = 2131888844;

    public static int res_2131888845 = 2131888845;

    public static int res_2131888846 = 2131888846;

    public static int res_2131888847 = 2131888847;

    public static int res_2131888848 = 2131888848;

    public static int res_2131888849 = 2131888849;

    public static int res_2131888850 = 2131888850;

    public static int res_2131888851 = 2131888851;

    public static int res_2131888865 = 2131888865;

    public static int res_2131888868 = 2131888868;

    public static int res_2131888869 = 2131888869;

    public static int res_2131888870 = 2131888870;

    public static int res_2131888871 = 2131888871;

    public static int res_2131888872 = 2131888872;

    public static int res_2131888873 = 2131888873;

    public static int res_2131888875 = 2131888875;

    public static int res_2131888876 = 2131888876;

    public static int res_2131888878 = 2131888878;

    public static int res_2131888880 = 2131888880;

    public static int res_2131888881 = 2131888881;

    public static int res_2131888883 = 2131888883;

    public static int res_2131888884 = 2131888884;

    public static int res_2131888890 = 2131888890;

    public static int res_2131888892 = 2131888892;

    public static int res_2131888894 = 2131888894;

    public static int res_2131888898 = 2131888898;

    public static int res_2131888899 = 2131888899;

    public static int res_2131888900 = 2131888900;

    public static int res_2131888901 = 2131888901;

    public static int res_2131888908 = 2131888908;

    public static int res_2131888909 = 2131888909;

    public static int res_2131888911 = 2131888911;

    public static int res_2131888912 = 2131888912;

    public static int res_2131888918 = 2131888918;

    public static int res_2131888925 = 2131888925;

    public static int res_2131888926 = 2131888926;

    public static int res_2131888927 = 2131888927;

    public static int res_2131888929 = 2131888929;

    public static int res_2131888930 = 2131888930;

    public static int res_2131888979 = 2131888979;

    public static int res_2131888990 = 2131888990;

    public static int res_2131888991 = 2131888991;

    public static int res_2131888992 = 2131888992;

    public static int res_2131888993 = 2131888993;

    public static int res_2131888995 = 2131888995;

    public static int res_2131888996 = 2131888996;

    public static int res_2131889000 = 2131889000;

    public static int res_2131889001 = 2131889001;

    public static int res_2131889002 = 2131889002;

    public static int res_2131889003 = 2131889003;

    public static int res_2131889005 = 2131889005;

    public static int res_2131889006 = 2131889006;

    public static int res_2131889007 = 2131889007;

    public static int res_2131889008 = 2131889008;

    public static int res_2131889011 = 2131889011;

    public static int res_2131889012 = 2131889012;

    public static int res_2131889013 = 2131889013;

    public static int res_2131889014 = 2131889014;

    public static int res_2131889015 = 2131889015;

    public static int res_2131889016 = 2131889016;

    public static int res_2131889018 = 2131889018;

    public static int res_2131889019 = 2131889019;

    public static int res_2131889020 = 2131889020;

    public static int res_2131889021 = 2131889021;

    public static int res_2131889022 = 2131889022;

    public static int res_2131889038 = 2131889038;

    public static int res_2131889041 = 2131889041;

    public static int res_2131889042 = 2131889042;

    public static int res_2131889043 = 2131889043;

    public static int res_2131889044 = 2131889044;

    public static int res_2131889045 = 2131889045;

    public static int res_2131889049 = 2131889049;

    public static int res_2131889050 = 2131889050;

    public static int res_2131889051 = 2131889051;

    public static int res_2131889052 = 2131889052;

    public static int res_2131889053 = 2131889053;

    public static int res_2131889055 = 2131889055;

    public static int res_2131889063 = 2131889063;

    public static int res_2131889071 = 2131889071;

    public static int res_2131889072 = 2131889072;

    public static int res_2131889073 = 2131889073;

    public static int res_2131889074 = 2131889074;

    public static int res_2131889075 = 2131889075;

    public static int res_2131889076 = 2131889076;

    public static int res_2131889077 = 2131889077;

    public static int res_2131889078 = 2131889078;

    public static int res_2131889079 = 2131889079;

    public static int res_2131889080 = 2131889080;

    public static int res_2131889081 = 2131889081;

    public static int res_2131889082 = 2131889082;

    public static int res_2131889083 = 2131889083;

    public static int res_2131889084 = 2131889084;

    public static int res_2131889085 = 2131889085;

    public static int res_2131889086 = 2131889086;

    public static int res_2131889087 = 2131889087;

    public static int res_2131889088 = 2131889088;

    public static int res_2131889089 = 2131889089;

    public static int res_2131889090 = 2131889090;

    public static int res_2131889092 = 2131889092;

    public static int res_2131889093 = 2131889093;

    public static int res_2131889094 = 2131889094;

    public static int res_2131889095 = 2131889095;

    public static int res_2131889096 = 2131889096;

    public static int res_2131889099 = 2131889099;

    public static int res_2131889101 = 2131889101;

    public static int res_2131889102 = 2131889102;

    public static int res_2131889103 = 2131889103;

    public static int res_2131889117 = 2131889117;

    public static int res_2131889120 = 2131889120;

    public static int res_2131889121 = 2131889121;

    public static int res_2131889122 = 2131889122;

    public static int res_2131889123 = 2131889123;

    public static int res_2131889124 = 2131889124;

    public static int res_2131889125 = 2131889125;

    public static int res_2131889126 = 2131889126;

    public static int res_2131889127 = 2131889127;

    public static int res_2131889129 = 2131889129;

    public static int res_2131889130 = 2131889130;

    public static int res_2131889133 = 2131889133;

    public static int res_2131889135 = 2131889135;

    public static int res_2131889136 = 2131889136;

    public static int res_2131889137 = 2131889137;

    public static int res_2131889138 = 2131889138;

    public static int res_2131889139 = 2131889139;

    public static int res_2131889140 = 2131889140;

    public static int res_2131889141 = 2131889141;

    public static int res_2131889142 = 2131889142;

    public static int res_2131889144 = 2131889144;

    public static int res_2131889145 = 2131889145;

    public static int res_2131889146 = 2131889146;

    public static int res_2131889147 = 2131889147;

    public static int res_2131889150 = 2131889150;

    public static int res_2131889153 = 2131889153;

    public static int res_2131889167 = 2131889167;

    public static int res_2131889171 = 2131889171;

    public static int res_2131889172 = 2131889172;

    public static int res_2131889186 = 2131889186;

    public static int res_2131889187 = 2131889187;

    public static int res_2131889195 = 2131889195;

    public static int res_2131889196 = 2131889196;

    public static int res_2131889203 = 2131889203;

    public static int res_2131889204 = 2131889204;

    public static int res_2131889205 = 2131889205;

    public static int res_2131889206 = 2131889206;

    public static int res_2131889209 = 2131889209;

    public static int res_2131889213 = 2131889213;

    public static int res_2131889215 = 2131889215;

    public static int res_2131889216 = 2131889216;

    public static int res_2131889218 = 2131889218;

    public static int res_2131889219 = 2131889219;

    public static int res_2131889220 = 2131889220;

    public static int res_2131889222 = 2131889222;

    public static int res_2131889223 = 2131889223;

    public static int res_2131889230 = 2131889230;

    public static int res_2131889231 = 2131889231;

    public static int res_2131889232 = 2131889232;

    public static int res_2131889233 = 2131889233;

    public static int res_2131889234 = 2131889234;

    public static int res_2131889235 = 2131889235;

    public static int res_2131889239 = 2131889239;

    public static int res_2131889242 = 2131889242;

    public static int res_2131889247 = 2131889247;

    public static int res_2131889249 = 2131889249;

    public static int res_2131889250 = 2131889250;

    public static int res_2131889251 = 2131889251;

    public static int res_2131889252 = 2131889252;

    public static int res_2131889253 = 2131889253;

    public static int res_2131889254 = 2131889254;

    public static int res_2131889257 = 2131889257;

    public static int res_2131889258 = 2131889258;

    public static int res_2131889259 = 2131889259;

    public static int res_2131889260 = 2131889260;

    public static int res_2131889264 = 2131889264;

    public static int res_2131889265 = 2131889265;

    public static int res_2131889267 = 2131889267;

    public static int res_2131889268 = 2131889268;

    public static int res_2131889269 = 2131889269;

    public static int res_2131889271 = 2131889271;

    public static int res_2131889274 = 2131889274;

    public static int res_2131889276 = 2131889276;

    public static int res_2131889277 = 2131889277;

    public static int res_2131889278 = 2131889278;

    public static int res_2131889279 = 2131889279;

    public static int res_2131889285 = 2131889285;

    public static int res_2131889286 = 2131889286;

    public static int res_2131889289 = 2131889289;

    public static int res_2131889299 = 2131889299;

    public static int res_2131889301 = 2131889301;

    public static int res_2131889302 = 2131889302;

    public static int res_2131889303 = 2131889303;

    public static int res_2131889304 = 2131889304;

    public static int res_2131889305 = 2131889305;

    public static int res_2131889307 = 2131889307;

    public static int res_2131889321 = 2131889321;

    public static int res_2131889323 = 2131889323;

    public static int res_2131889324 = 2131889324;

    public static int res_2131889326 = 2131889326;

    public static int res_2131889327 = 2131889327;

    public static int res_2131889328 = 2131889328;

    public static int res_2131889329 = 2131889329;

    public static int res_2131889330 = 2131889330;

    public static int res_2131889331 = 2131889331;

    public static int res_2131889332 = 2131889332;

    public static int res_2131889333 = 2131889333;

    public static int res_2131889334 = 2131889334;

    public static int res_2131889335 = 2131889335;

    public static int res_2131889336 = 2131889336;

    public static int res_2131889337 = 2131889337;

    public static int res_2131889338 = 2131889338;

    public static int res_2131889339 = 2131889339;

    public static int res_2131889340 = 2131889340;

    public static int res_2131889341 = 2131889341;

    public static int res_2131889342 = 2131889342;

    public static int res_2131889343 = 2131889343;

    public static int res_2131889345 = 2131889345;

    public static int res_2131889346 = 2131889346;

    public static int res_2131889347 = 2131889347;

    public static int res_2131889349 = 2131889349;

    public static int res_2131889350 = 2131889350;

    public static int res_2131889356 = 2131889356;

    public static int res_2131889357 = 2131889357;

    public static int res_2131889358 = 2131889358;

    public static int res_2131889359 = 2131889359;

    public static int res_2131889361 = 2131889361;

    public static int res_2131889362 = 2131889362;

    public static int res_2131889365 = 2131889365;

    public static int res_2131889385 = 2131889385;

    public static int res_2131889386 = 2131889386;

    public static int res_2131889391 = 2131889391;

    public static int res_2131889392 = 2131889392;

    public static int res_2131889397 = 2131889397;

    public static int res_2131889398 = 2131889398;

    public static int res_2131889399 = 2131889399;

    public static int res_2131889409 = 2131889409;

    public static int res_2131889410 = 2131889410;

    public static int res_2131889411 = 2131889411;

    public static int res_2131889412 = 2131889412;

    public static int res_2131889413 = 2131889413;

    public static int res_2131889419 = 2131889419;

    public static int res_2131889421 = 2131889421;

    public static int res_2131889423 = 2131889423;

    public static int res_2131889426 = 2131889426;

    public static int res_2131889427 = 2131889427;

    public static int res_2131889428 = 2131889428;

    public static int res_2131889429 = 2131889429;

    public static int res_2131889430 = 2131889430;

    public static int res_2131889431 = 2131889431;

    public static int res_2131889432 = 2131889432;

    public static int res_2131889433 = 2131889433;

    public static int res_2131889434 = 2131889434;

    public static int res_2131889436 = 2131889436;

    public static int res_2131889437 = 2131889437;

    public static int res_2131889438 = 2131889438;

    public static int res_2131889439 = 2131889439;

    public static int res_2131889440 = 2131889440;

    public static int res_2131889448 = 2131889448;

    public static int res_2131889449 = 2131889449;

    public static int res_2131889450 = 2131889450;

    public static int res_2131889451 = 2131889451;

    public static int res_2131889452 = 2131889452;

    public static int res_2131889453 = 2131889453;

    public static int res_2131889454 = 2131889454;

    public static int res_2131889455 = 2131889455;

    public static int res_2131889456 = 2131889456;

    public static int res_2131889457 = 2131889457;

    public static int res_2131889467 = 2131889467;

    public static int res_2131889470 = 2131889470;

    public static int res_2131889471 = 2131889471;

    public static int res_2131889474 = 2131889474;

    public static int res_2131889496 = 2131889496;

    public static int res_2131889497 = 2131889497;

    public static int res_2131889498 = 2131889498;

    public static int res_2131889499 = 2131889499;

    public static int res_2131889502 = 2131889502;

    public static int res_2131889508 = 2131889508;

    public static int res_2131889525 = 2131889525;

    public static int res_2131889526 = 2131889526;

    public static int res_2131889530 = 2131889530;

    public static int res_2131889531 = 2131889531;

    public static int res_2131889532 = 2131889532;

    public static int res_2131889536 = 2131889536;

    public static int res_2131889541 = 2131889541;

    public static int res_2131889542 = 2131889542;

    public static int res_2131889548 = 2131889548;

    public static int res_2131889551 = 2131889551;

    public static int res_2131889552 = 2131889552;

    public static int res_2131889554 = 2131889554;

    public static int res_2131889555 = 2131889555;

    public static int res_2131889556 = 2131889556;

    public static int res_2131889557 = 2131889557;

    public static int res_2131889558 = 2131889558;

    public static int res_2131889559 = 2131889559;

    public static int res_2131889560 = 2131889560;

    public static int res_2131889561 = 2131889561;

    public static int res_2131889562 = 2131889562;

    public static int res_2131889563 = 2131889563;

    public static int res_2131889569 = 2131889569;

    public static int res_2131889570 = 2131889570;

    public static int res_2131889572 = 2131889572;

    public static int res_2131889575 = 2131889575;

    /**
     * This is the largest value in the table and the last field, so the class initializer assigns
     * it after all the others. Worked span: 2131889576 minus 2131886081 is 3495, so the 1275
     * fields fall among 3496 possible values, about a third of them. Headroom: 2147483647 minus
     * 2131889576 is 15594071, so every value here fits in an int without overflow.
     */
    public static int res_2131889576 = 2131889576;

}
