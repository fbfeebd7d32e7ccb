/*
 * Adds a selection list to the section adapter. Items are matched through getKey, which defaults
 * to the item itself and so relies on equals. Mode 1 keeps at most one choice by clearing the list
 * before each add. setChoiceMode registers a ChoiceDataObserver, so later change notifications
 * pass the total and chosen counts to listener. clearChoices resets the mode, empties the list and
 * unregisters that observer.
 */
package com.wellenix.common.widget;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ChoiceRecyclerAdapter extends BaseRecyclerAdapter {
    /**
     * These rows are subtracted from the reported total: 10 rows with fixedCount 2 report a total
     * of 8.
     */
    public int fixedCount;
    public List<Object> choices;
    public ChoiceListener listener;
    // 0 = normal, 1 = single choice
    public int mode = 0;
    public RecyclerView.AdapterDataObserver observer;

    public ChoiceRecyclerAdapter() {
        this.choices = new ArrayList<>();
        this.fixedCount = 0;
    }

    public Object getKey(Object data) {
        return data;
    }

    public void addChoice(Object data) {
        if (mode == 1) {
            choices.clear();
        }
        for (int i = 0; i < choices.size(); i++) {
            if (getKey(choices.get(i)).equals(getKey(data))) {
                // An item with the same key replaces the stored entry in place, so no duplicate is
                // added.
                choices.set(i, data);
                return;
            }
        }

        choices.add(data);
    }

    public void removeChoice(Object data) {
        for (int i = 0; i < choices.size(); i++) {
            if (getKey(choices.get(i)).equals(getKey(data))) {
                choices.remove(i);
                return;
            }
        }
    }

    public void setChoiceMode(int mode) {
        this.mode = mode;
        if (observer != null) {
            // The previous observer is removed first, so calling this again does not register the
            // observer twice.
            this.unregisterAdapterDataObserver(observer);
        }
        observer = new ChoiceDataObserver(this);
        registerAdapterDataObserver(observer);
        // Notifying after registration makes the listener receive counts right away.
        notifyDataSetChanged();
    }

    public void clearChoices() {
        this.mode = 0;
        choices.clear();
        // Notifying before unregistering lets the listener see a choice count of zero.
        notifyDataSetChanged();

        if (observer != null) {
            this.unregisterAdapterDataObserver(observer);
            observer = null;
        }
    }

    public <T> List<T> getChoices2(Class<T> type) {
        List<T> result = new ArrayList<>();

        if (type == null) {
            for (Object data :
                    choices) {
                result.add((T) data);
            }
        } else {
            for (Object data : choices) {
                // Only an exact class match is kept, so subclasses are excluded. A null type
                // returns every choice.
                if (data.getClass().equals(type)) {
                    result.add((T) data);
                }
            }
        }


        return result;
    }

    public boolean isChosen(Object item) {
        for (int i = 0; i < choices.size(); i++) {
            if (getKey(choices.get(i)).equals(getKey(item))) {
                return true;
            }
        }
        return false;
    }

    public boolean isChoiceMode() {
        return mode != 0;
    }

    public void notifyChoiceChanged() {
        if (listener != null) {
            int total = getItemCount() - fixedCount;
            int choice = choices.size();
            listener.handle(total, choice);
        }
    }

    public interface ChoiceListener {
        void handle(int total, int choice);
    }
}
