/*
 * Holds one row of a tree: display strings, an id and a parent id, an expand flag, an icon
 * resource, and links to its parent and children. Depth and visibility are worked out on each call
 * by walking up the parent chain, so they change as soon as parent links or an ancestor's flag
 * change; nothing caches them.
 */
package com.solvero.ecoach.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的一个节点（由 TreeListViewAdapter 从数据对象生成）
 */
public class Node {

    private int id;
    // 父节点 id，0 表示根
    private int pId;
    private String money;
    private String time;
    private String phone;
    private String childTime;
    private String childMoney;
    private boolean isExpand = false;
    // 展开/收起图标，叶子为 0
    private int icon;
    private Node parent;
    /**
     * getChildren hands out this live list and the adapter adds to it directly, so isLeaf reflects
     * those additions at once.
     */
    private List<Node> children = new ArrayList<Node>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getChildTime() {
        return childTime;
    }

    public void setChildTime(String childTime) {
        this.childTime = childTime;
    }

    public String getChildMoney() {
        return childMoney;
    }

    public void setChildMoney(String childMoney) {
        this.childMoney = childMoney;
    }

    /**
     * 层级，根为 0
     */
    public int getLevel() {
        // Recursion depth equals tree depth, e.g. root 0, child 1, grandchild 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * 所有祖先都展开时才显示
     */
    public boolean isParentExpand() {
        // For example, with the root expanded and a child collapsed, the grandchild under that
        // child is hidden whatever its own flag says.
        return parent == null || (parent.isExpand() && parent.isParentExpand());
    }
}
