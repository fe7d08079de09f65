/*
 * Keeps one back stack of CompusFragment per bottom tab, keyed by the tab's name, and drives a
 * single FragmentManager so that the top fragment of the current tab is the one shown in
 * R.id.container_fragment. The singleton from getInstances needs initFragmentActivity before any
 * other call, because that sets the activity, the manager and the map, and seeds the home stack.
 * changeTab hides the old tab's top, marks the new tab via Tab.select, then either shows the new
 * tab's existing top or pushes its root fragment. The push and pop methods add or remove fragments
 * on a stack, and visible changes are reported to the optional FragmentChangeListener.
 */
package com.pelvolio.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelvolio.PersonInfoFragment;
import com.pelvolio.R;
import com.pelvolio.model.Fields;

import java.util.HashMap;
import java.util.Stack;

public class FragmentConstants {
    private static final String TAG = "FragmentConstants";
    /**
     * Created lazily; getInstances is synchronized so concurrent first calls still build only one
     * instance.
     */
    private static FragmentConstants constants = null;
    private FragmentActivity mParent;
    private FragmentChangeListener mChangeListener;
    /**
     * Keys are Tab.toString(), which is the tab's name; the last element of each stack is the
     * fragment meant to be on screen for that tab.
     */
    private HashMap<String, Stack<CompusFragment>> mStacks;
    private FragmentManager fm;
    /**
     * Null until changeTab or popHomeFragment runs, and again after reset; methods that peek the
     * current stack need it set, because peekFragmentStack calls toString on it.
     */
    private Tab mCurrentTab;

    private FragmentConstants() {
    }

    public Context getFragmentContext() {
        return mParent;
    }

    public FragmentManager getFragmentManager() {
        return fm;
    }

    /**
     * Replaces the map, so calling this again drops every recorded stack; initStack then adds the
     * home root fragment hidden, leaving TAB_HOME with one entry.
     */
    public void initFragmentActivity(FragmentActivity parent) {
        mParent = parent;
        mStacks = new HashMap<>();
        fm = mParent.getSupportFragmentManager();
        initStack();
    }

    public synchronized static FragmentConstants getInstances() {
        if (constants == null) {
            constants = new FragmentConstants();
        }
        return constants;
    }

    public void setOnFragmentChangeListener(FragmentChangeListener listener) {
        mChangeListener = listener;
    }

    /**
     * Creates and stores an empty stack when the tab has none, so the result is never null and
     * later pushes land in that same stored stack.
     */
    public Stack<CompusFragment> peekFragmentStack(Tab tab) {
        Stack<CompusFragment> stack;
        if (mStacks.containsKey(tab.toString())) {
            stack = mStacks.get(tab.toString());
        } else {
            stack = new Stack<>();
            mStacks.put(tab.toString(), stack);
        }
        return stack;
    }

    /**
     * Returns the top of the current tab's stack without removing it; on an empty stack get(-1)
     * throws ArrayIndexOutOfBoundsException.
     */
    public CompusFragment popCurrentFragment() {
        Stack<CompusFragment> stack = peekFragmentStack(mCurrentTab);
        return stack.get(stack.size() - 1);
    }

    private void putFragmentToStack(Tab tab, CompusFragment fragment) {
        if (mStacks.containsKey(tab.toString())) {
            mStacks.get(tab.toString()).add(fragment);
        } else {
            Stack<CompusFragment> stack = new Stack<>();
            stack.add(fragment);
            mStacks.put(tab.toString(), stack);
        }
    }

    private void initStack() {
        addTabFragment(Tab.TAB_HOME, Tab.TAB_HOME.fragment);
    }

    public int getFragmentStackSize() {
        Stack<CompusFragment> stack = peekFragmentStack(mCurrentTab);
        // peekFragmentStack never returns null and an empty stack already reports 0, so this
        // equals stack.size().
        return stack == null ? 0 : stack.size() == 0 ? 0 : stack.size();
    }

    /**
     * Returns false with nothing changed on an empty stack; with one entry the fragment is popped
     * from the stack but left in the FragmentManager, and false is returned.
     */
    public boolean popBackFragment() {
        Stack<CompusFragment> stack = peekFragmentStack(mCurrentTab);
        if (stack.size() == 0)
            return false;
        CompusFragment destory = stack.pop();
        if (stack.size() != 0) {
            // Removal of the popped fragment and showing of the new top go in one transaction, so
            // both changes apply together.
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(destory);
            ft.show(stack.lastElement());
            ft.commit();
            if (mChangeListener != null) {
                mChangeListener.changeFragment(mCurrentTab, stack.lastElement());
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * Works on the home stack whatever mCurrentTab is, yet reports mCurrentTab to the listener.
     * Example: a home stack of 3 first shows its root, then pops and removes the two pushed
     * fragments in separate transactions, ending at size 1.
     */
    public boolean popBackInitFragment() {
        Stack<CompusFragment> stack = peekFragmentStack(Tab.TAB_HOME);
        if (stack.size() == 0)
            return false;
        Log.d(Fields.TAG, "popbackhome " + stack.size());
        FragmentTransaction ft2 = fm.beginTransaction();
        ft2.show(stack.firstElement());
        ft2.commit();
        while (stack.size() != 1) {
            CompusFragment destory = stack.pop();
            if (stack.size() == 0) {
                return false;
            } else {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(destory);
                ft.commit();
            }
        }
        if (mChangeListener != null) {
            mChangeListener.changeFragment(mCurrentTab, stack.lastElement());
        }
        return true;
    }

    public CompusFragment getChatFragment() {
        Stack<CompusFragment> stack = peekFragmentStack(Tab.TAB_MY);
        return stack.size() == 0 ? null : stack.firstElement();
    }

    /**
     * Collapses the given tab's stack to its root and shows it, then makes the tab current and
     * selects its button; the listener receives the root fragment.
     */
    public void popHomeFragment(Tab tab) {
        Stack<CompusFragment> stack = peekFragmentStack(tab);
        if (stack.size() == 0)
            return;
        CompusFragment first = stack.firstElement();
        while (stack.size() != 1) {
            CompusFragment frag = stack.pop();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(frag);
            ft.commit();
        }
        FragmentTransaction ft2 = fm.beginTransaction();
        ft2.show(first);
        ft2.commit();
        FragmentTransaction transaction1 = fm.beginTransaction();
        // Hides the previous tab's top only when switching from a different tab; when tab is
        // already current, its upper fragments were just removed.
        if (mCurrentTab != null && !tab.compare(mCurrentTab))
            transaction1.hide(peekFragmentStack(mCurrentTab).lastElement());
        transaction1.commit();
        mCurrentTab = tab;
        mCurrentTab.select(mParent);
        if (mChangeListener != null) {
            mChangeListener.changeFragment(tab, first);
        }
    }


    /**
     * The fragment joins the tab's stack and the container under the tab's name as tag but stays
     * hidden; changeTab later shows it because that stack is no longer empty.
     */
    public void addTabFragment(Tab tab, CompusFragment fragment) {
        putFragmentToStack(tab, fragment);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.container_fragment, fragment, tab.name);
        ft.hide(fragment);
        ft.commit();
    }

    /**
     * Needs mCurrentTab set, since putFragmentToStack calls toString on it. The stack is updated
     * after the transaction so that lastElement is still the old top when it is hidden.
     */
    public void pushFragment(CompusFragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.container_fragment, fragment);
        if (mCurrentTab != null) {
            CompusFragment currentFragment = peekFragmentStack(mCurrentTab).lastElement();
            ft.hide(currentFragment);
        }
        ft.show(fragment);
        ft.commit();
        putFragmentToStack(mCurrentTab, fragment);
        if (mChangeListener != null) {
            mChangeListener.changeFragment(mCurrentTab, fragment);
        }

    }

    /**
     * Stores the fragment before building the transaction and notifies no listener.
     */
    public void test(CompusFragment fragment) {
        putFragmentToStack(mCurrentTab, fragment);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.container_fragment, fragment);
        if (mCurrentTab != null) {
            CompusFragment currentFragment = peekFragmentStack(mCurrentTab).lastElement();
            ft.hide(currentFragment);
        }
        ft.show(fragment);
        ft.commit();

    }

    /**
     * Stores the fragment before building the transaction; changeTab calls this with hide false
     * after it has already hidden the old tab's top.
     */
    public void pushFragment(CompusFragment fragment, boolean hide) {
        putFragmentToStack(mCurrentTab, fragment);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.container_fragment, fragment);
        if (hide && mCurrentTab != null) {
            CompusFragment currentFragment = peekFragmentStack(mCurrentTab).lastElement();
            ft.hide(currentFragment);
        }
        ft.show(fragment);
        ft.commit();
        if (mChangeListener != null) {
            mChangeListener.changeFragment(mCurrentTab, fragment);
        }
    }


    /**
     * Throws NullPointerException before any tab is chosen or after reset.
     */
    public String getCurrentTab() {
        return mCurrentTab.name;
    }

    /**
     * Does nothing when tab is already current. Example: a first call with TAB_ORDER hides
     * nothing, makes TAB_ORDER current, and since its stack is empty pushes its root
     * StudentFragment; a later switch back finds the stack non-empty and shows its top instead.
     */
    public void changeTab(Tab tab) {
        if (mCurrentTab == null || !tab.compare(mCurrentTab)) {
            FragmentTransaction transaction = fm.beginTransaction();
            if (mCurrentTab != null) {
                Log.d(Fields.TAG, "old size =  : " + getFragmentStackSize());
                transaction.hide(peekFragmentStack(mCurrentTab).lastElement());
            }
            transaction.commit();
            mCurrentTab = tab;
            mCurrentTab.select(mParent);
            Log.d(Fields.TAG, "new size =  : " + getFragmentStackSize());
            if (peekFragmentStack(tab).size() == 0) {
                Log.d(Fields.TAG, "fragment size = 0 : " + tab.fragment.getClass().getName());
                pushFragment(tab.fragment, false);
            } else {
                Log.d(Fields.TAG, "fragment : " + tab.fragment.getClass().getName());
                FragmentTransaction showTrans = fm.beginTransaction();
                CompusFragment currentFragment = peekFragmentStack(tab).lastElement();
                showTrans.show(currentFragment);
                showTrans.commit();
                if (mChangeListener != null) {
                    mChangeListener.changeFragment(tab, currentFragment);
                }
            }
        }
    }

    /**
     * Clears only the current tab; stacks and added fragments remain, so the next changeTab hides
     * nothing and shows the chosen tab's existing top.
     */
    public void reset() {
        mCurrentTab = null;
    }

    public interface FragmentChangeListener {
        void changeFragment(Tab tab, CompusFragment fragment);
    }

    /**
     * Each tab holds its name (stack key and fragment tag), the view ids of its container, button
     * and label, and one root fragment built with the enum constant, so the same instance is
     * reused on every visit; textid -1 marks a tab without a label.
     */
    public enum Tab {
        TAB_HOME("home", R.id.tab_home, R.id.tab_home_button, R.id.tab_home_text, new NewFragment()),
        TAB_ORDER("order", R.id.tab_order, R.id.tab_order_button, R.id.tab_order_text, new StudentFragment()),
        TAB_MSG("msg", R.id.tab_msg, R.id.tab_msg_button, -1, new PersonInfoFragment()),
        TAB_DISCOUNT("discount", R.id.tab_discount, R.id.tab_discount_button, R.id.tab_discount_text, new UniversityFragment()),
        TAB_MY("my", R.id.tab_my, R.id.tab_my_button, R.id.tab_my_text, new ChatFragment())
        ;
        public String name;
        public int id;
        public int buttonId;
        public int textid;
        public CompusFragment fragment;
        public boolean checkLogin;

        Tab(String name, int id, int buttoId, int textid, CompusFragment _fragment) {
            this.name = name;
            this.id = id;
            this.buttonId = buttoId;
            this.textid = textid;
            this.fragment = _fragment;
        }

        Tab(String name, int id, int buttoId, int textid, CompusFragment _fragment, boolean checkLogin) {
            this.name = name;
            this.id = id;
            this.textid = textid;
            this.buttonId = buttoId;
            fragment = _fragment;
            this.checkLogin = checkLogin;
        }

        @Override
        public String toString() {
            return name;
        }

        /**
         * Compares by name string rather than by identity.
         */
        public boolean compare(Tab _tab) {
            return _tab.toString().equals(name);
        }

        /**
         * Deselects every tab's button and label, then selects this tab's, so only one tab shows
         * as selected; labels with textid -1 are skipped.
         */
        public void select(FragmentActivity view) {
            for (Tab tab : Tab.values()) {
                view.findViewById(tab.id);
                ImageButton button = ((ImageButton) view.findViewById(tab.buttonId));
                button.setSelected(false);
                button.refreshDrawableState();
                if (tab.textid != -1) {
                    TextView text = (TextView) view.findViewById(tab.textid);
                    text.setSelected(false);
                }
            }
            ImageButton button = ((ImageButton) view.findViewById(buttonId));
            button.setSelected(true);
            button.refreshDrawableState();
            if (textid != -1) {
                TextView text = (TextView) view.findViewById(textid);
                text.setSelected(true);
            }
        }
    }
}
