package com.lorvito.doctor.util;

/**
 * 相关菜单的跳转标记的集合
 */
public class MenuOpenMarks {

    /**
     * Values are compared by exact string equality in the switch, so a URL with different case, a
     * trailing slash or query text matches no case and opens nothing. Each value must stay unique,
     * because duplicate case labels in a switch do not compile.
     */
    public static final String binglijia = "ixdavex://binglijia";
    public static final String changyongyao = "ixdavex://changyongyao";
    public static final String fenzhen = "ixdavex://fenzhen";
    public static final String huodongliebiao = "ixdavex://huodongliebiao";
    public static final String jiankangquan = "ixdavex://jiankangquan";
    public static final String kaichufang = "ixdavex://kaichufang";
    public static final String qidaigengduo = "ixdavex://qidaigengduo";
    public static final String qunfajilu = "ixdavex://qunfajilu";
    public static final String shipinwenzhe = "ixdavex://videodiagnosis";
    public static final String suifangtixing = "ixdavex://suifangtixing";
    public static final String tianjiahuanzhe = "ixdavex://tianjiahuanzhe";
    public static final String watson = "ixdavex://watson";
    public static final String wodesuifang = "ixdavex://wodesuifang";
    public static final String wodetuijian = "ixdavex://wodetuijian";
    public static final String wodezhushou = "ixdavex://wodezhushou";
    public static final String yixueyuandi = "ixdavex://yixueyuandi";
    public static final String yongyaofenxi = "ixdavex://yongyaofenxi";
    public static final String zhiyichufang = "ixdavex://zhiyichufang";
    public static final String zifeishezhi = "ixdavex://zifeishezhi";
}
