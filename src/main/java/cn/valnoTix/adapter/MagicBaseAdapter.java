/*
 * Shows a mixed list in a RecyclerView by sending each item to a Presenter chosen by the item's
 * class. addClassPresenter and addClassSpanSize key both lookup tables by the Class hash code, and
 * toViewType derives the same key from each item. That shared key is how getItemViewType,
 * onCreateViewHolder and onBindViewHolder all reach the same presenter. addItem and clearItems
 * call no notify method here, so callers must refresh the RecyclerView themselves.
 */
package cn.valnoTix.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.magical_pen_manga.R;

import java.util.ArrayList;

public abstract class MagicBaseAdapter extends RecyclerView.Adapter {
    /**
     * Keyed by Class.hashCode(); registering the same class again replaces the earlier presenter.
     */
    private SparseArray<Presenter> classPresenterMap = new SparseArray<>();
    private SparseIntArray spanSizeMap = new SparseIntArray();
    protected ArrayList<Object> items = new ArrayList<>();

    /**
     * Span returned for items whose class has no entry in spanSizeMap, and for out-of-range
     * positions.
     */
    public int maxSpanSize = 1;

    public void addClassPresenter(Class clazz, Presenter presenter) {
        classPresenterMap.put(clazz.hashCode(), presenter);
    }

    public Presenter findPresenter(int position) {
        Object item = getItem(position);
        if (item != null) {
            return classPresenterMap.get(toViewType(item));
        }
        return null;
    }

    /**
     * An item that is itself a Class maps to that class's presenter, so adding String.class as an
     * item selects the String presenter and binds the Class object itself as the item.
     */
    protected int toViewType(Object item) {
        if (item instanceof Class) {
            return item.hashCode();
        } else {
            return item.getClass().hashCode();
        }
    }

    /**
     * Out-of-range positions give null instead of throwing, and every caller treats null as an
     * item with no presenter.
     */
    public Object getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Presenter presenter = classPresenterMap.get(viewType);
        if (presenter != null) {
            return presenter.onCreateViewHolder(parent);
        } else {//返回加载错误的布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_null, parent, false);
            // Anonymous subclass because RecyclerView.ViewHolder is abstract; its toString marks
            // it as the fallback holder.
            return new RecyclerView.ViewHolder(view) {
                @Override
                public String toString() {
                    return "warning";
                }
            };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItem(position);
        Presenter presenter = findPresenter(position);
        // Items without a registered presenter are shown with the fallback layout
        if (item != null && presenter != null) {
            presenter.onBindViewHolder(holder, item);
        }
    }

    /**
     * Example: with maxSpanSize 12 and addClassSpanSize(Foo.class, 4), Foo items return 4 while
     * all other items and out-of-range positions return 12.
     */
    public int getSpanSize(int position) {
        int maxSpanSize = this.maxSpanSize;
        Object item = getItem(position);
        if (item != null) {
            maxSpanSize = spanSizeMap.get(toViewType(item), maxSpanSize);
        }
        return maxSpanSize;
    }

    public void addClassSpanSize(Class clazz, int spanSize) {
        spanSizeMap.put(clazz.hashCode(), spanSize);
    }

    public void addItem(Object item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item != null) {
            return toViewType(item);
        } else {
            return 0;
        }
    }

}
