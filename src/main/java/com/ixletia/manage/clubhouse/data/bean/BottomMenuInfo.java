/*
 * Pairs an Integer icon with a menu name. The only constructor requires both values, while the
 * setters let either be replaced afterwards.
 */
package com.ixletia.manage.clubhouse.data.bean;

//底部菜单的实体类
public class BottomMenuInfo {
    /**
     * Boxed Integer, so it may be null; unboxing it to an int without a null check would throw.
     */
    private Integer leftIcon;//菜单左边的图标
    private String menuName;//菜单的名称

    public BottomMenuInfo(Integer leftIcon, String menuName) {
        this.leftIcon = leftIcon;
        this.menuName = menuName;
    }

    public Integer getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(Integer leftIcon) {
        this.leftIcon = leftIcon;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }
}
