// Stand-in for the city picker library (not served): the small built-in list of areas it offers.
package com.lljjcoder.style.cityjd;

import java.util.ArrayList;
import java.util.List;

/** Provinces, each with cities, each with districts, by area code and name. */
final class CityData {

    static final class Area {
        final String id;
        final String name;
        final List<Area> children = new ArrayList<>();

        Area(String id, String name) {
            this.id = id;
            this.name = name;
        }

        Area add(Area child) {
            children.add(child);
            return this;
        }
    }

    /**
     * Only five provinces and a few of their districts are listed, whereas the city picker library
     * offers the full national list of areas.
     */
    static final List<Area> PROVINCES = new ArrayList<>();

    static {
        PROVINCES.add(new Area("110000", "北京市")
                .add(new Area("110100", "北京市")
                        .add(new Area("110101", "东城区"))
                        .add(new Area("110102", "西城区"))
                        .add(new Area("110105", "朝阳区"))
                        .add(new Area("110108", "海淀区"))));
        PROVINCES.add(new Area("310000", "上海市")
                .add(new Area("310100", "上海市")
                        .add(new Area("310101", "黄浦区"))
                        .add(new Area("310104", "徐汇区"))
                        .add(new Area("310115", "浦东新区"))));
        PROVINCES.add(new Area("440000", "广东省")
                .add(new Area("440100", "广州市")
                        .add(new Area("440104", "越秀区"))
                        .add(new Area("440106", "天河区")))
                .add(new Area("440300", "深圳市")
                        .add(new Area("440304", "福田区"))
                        .add(new Area("440305", "南山区"))));
        PROVINCES.add(new Area("330000", "浙江省")
                .add(new Area("330100", "杭州市")
                        .add(new Area("330102", "上城区"))
                        .add(new Area("330106", "西湖区")))
                .add(new Area("330200", "宁波市")
                        .add(new Area("330203", "海曙区"))));
        PROVINCES.add(new Area("510000", "四川省")
                .add(new Area("510100", "成都市")
                        .add(new Area("510104", "锦江区"))
                        .add(new Area("510107", "武侯区"))));
    }

    private CityData() {
    }
}
