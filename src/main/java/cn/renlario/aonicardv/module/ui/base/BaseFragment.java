package cn.renlario.aonicardv.module.ui.base;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base for the app's fragments. onCreateView returns initView(layout), which binds the views and
 * then runs the hooks in the order findViewById, initVariable, setListener, initData: the
 * listeners use views found and objects made by the first two.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    public abstract void findViewById(View view);

    public abstract void initVariable();

    public abstract void setListener();

    public abstract void initData();

    protected View initView(int layoutId) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        unbinder = ButterKnife.bind(this, view);
        findViewById(view);
        initVariable();
        setListener();
        initData();
        return view;
    }

    /**
     * Key events passed on by the activity. Returning true consumes the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound view fields are null after this.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
