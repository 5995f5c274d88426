/*
 * Turns a list of data objects into a tree of Node objects and serves the currently visible rows
 * to a ListView. buildNodes reads each object's fields by reflection, links nodes to parents by
 * pId, then walks each root depth-first into mAllNodes while setting expand state and icons.
 * filterVisible keeps the nodes whose ancestors are all expanded. A row click toggles that node
 * and filters again, and setData rebuilds everything, optionally keeping expand states by id.
 */
package com.solvero.ecoach.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.solvero.ecoach.util.Node;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可展开/收起的树形列表。数据对象按字段名反射取值：id、pId（父 id，0 为根）、money、time、
 * phone、childTime、childMoney。点击有子节点的行切换展开状态。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;
    // 层级小于该值的节点默认展开
    private int defaultExpandLevel;
    // 全部节点（深度优先顺序）
    private List<Node> mAllNodes = new ArrayList<Node>();
    // 当前可见节点
    private List<Node> mVisibleNodes = new ArrayList<Node>();

    /**
     * The ListView's click listener is replaced here. With an empty state map, e.g.
     * defaultExpandLevel 1, roots (level 0) start expanded and their children start collapsed.
     */
    public TreeListViewAdapter(Context context, ListView listView, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mInflater = LayoutInflater.from(context);
        this.defaultExpandLevel = defaultExpandLevel;
        buildNodes(datas, new HashMap<Integer, Boolean>());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(position);
            }
        });
    }

    /**
     * 换一份数据。resetExpand 为 false 时，已有 id 的节点保留原来的展开状态，新节点按默认层级。
     */
    public void setData(List<T> datas, boolean resetExpand) {
        Map<Integer, Boolean> states = new HashMap<Integer, Boolean>();
        if (!resetExpand) {
            for (Node node : mAllNodes) {
                // States are keyed by id, so when ids repeat, the last node listed wins.
                states.put(node.getId(), node.isExpand());
            }
        }
        try {
            buildNodes(datas, states);
        } catch (IllegalAccessException e) {
            // IllegalAccessException is wrapped so setData needs no checked throws clause.
            throw new IllegalStateException(e);
        }
        notifyDataSetChanged();
    }

    private void expandOrCollapse(int position) {
        Node node = mVisibleNodes.get(position);
        if (node.isLeaf()) {
            return;
        }
        // Only this node's flag changes; its descendants keep their own flags, so expanding it
        // again shows the subtree as it was.
        node.setExpand(!node.isExpand());
        setIcon(node);
        filterVisible();
        notifyDataSetChanged();
    }

    private void buildNodes(List<T> datas, Map<Integer, Boolean> states) throws IllegalAccessException {
        List<Node> nodes = new ArrayList<Node>();
        for (T data : datas) {
            nodes.add(toNode(data));
        }
        // 按 pId 挂到父节点下
        for (Node node : nodes) {
            for (Node other : nodes) {
                if (other != node && other.getId() == node.getpId()) {
                    node.setParent(other);
                    other.getChildren().add(node);
                    break;
                }
            }
        }
        // Each root is followed by all of its descendants, so list order equals display order.
        mAllNodes = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.getParent() == null) {
                addSubtree(node, states);
            }
        }
        filterVisible();
    }

    private void addSubtree(Node node, Map<Integer, Boolean> states) {
        Boolean expand = states.get(node.getId());
        // getLevel needs the parent links set above; a stored state wins over the default level
        // rule.
        node.setExpand(expand != null ? expand : node.getLevel() < defaultExpandLevel);
        setIcon(node);
        mAllNodes.add(node);
        for (Node child : node.getChildren()) {
            addSubtree(child, states);
        }
    }

    private Node toNode(T data) throws IllegalAccessException {
        Node node = new Node();
        // Only fields declared on the object's own class are read, and names not matched below are
        // ignored. A null or non-numeric id or pId throws.
        for (Field field : data.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(data);
            switch (field.getName()) {
                case "id":
                    node.setId(((Number) value).intValue());
                    break;
                case "pId":
                    node.setpId(((Number) value).intValue());
                    break;
                case "money":
                    node.setMoney(toText(value));
                    break;
                case "time":
                    node.setTime(toText(value));
                    break;
                case "phone":
                    node.setPhone(toText(value));
                    break;
                case "childTime":
                    node.setChildTime(toText(value));
                    break;
                case "childMoney":
                    node.setChildMoney(toText(value));
                    break;
                default:
                    break;
            }
        }
        return node;
    }

    private static String toText(Object value) {
        return value == null ? null : value.toString();
    }

    private static void setIcon(Node node) {
        // A leaf shows no icon; expanded and collapsed parents use the platform up and down
        // arrows.
        if (node.isLeaf()) {
            node.setIcon(0);
        } else if (node.isExpand()) {
            node.setIcon(android.R.drawable.arrow_up_float);
        } else {
            node.setIcon(android.R.drawable.arrow_down_float);
        }
    }

    private void filterVisible() {
        mVisibleNodes = new ArrayList<Node>();
        for (Node node : mAllNodes) {
            // Filtering mAllNodes in order keeps visible rows in depth-first tree order.
            if (node.isParentExpand()) {
                mVisibleNodes.add(node);
            }
        }
    }

    @Override
    public int getCount() {
        return mVisibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mVisibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so a row's id changes when rows above it expand or
        // collapse.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getConvertView(mVisibleNodes.get(position), position, convertView, parent);
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
