/*
 * Lets the user tick service projects in a list and reports the ticked ones when the right-hand
 * button is pressed. Selection state lives in ProjectSelectAdapter.selectMap, a static map from
 * row position to a flag. The item click handler writes to it, and onRightClick reads it. Because
 * the map is static, its contents belong to the adapter class rather than to this activity
 * instance.
 */
package com.cyvovan.meiyilv.activity.homepage.billing;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.ProjectSelectAdapter;

public class ProjectSelectActivity extends NavigationActivity {
    @Bind(R.id.rv_project_select)
    RecyclerView mRvProjectSelect;
    private ProjectSelectAdapter mAdapter;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("服务项目");
        setRightName("完成");
        setRightColor(getResources().getColor(R.color.bar_border_color));
        View view = inFlater.inflate(R.layout.activity_project_select, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        super.initData();
        setView();
    }

    private void setView() {
        mAdapter = new ProjectSelectAdapter(this);
        mRvProjectSelect.setLayoutManager(new LinearLayoutManager(this));
        mRvProjectSelect.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ProjectSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The flag for the tapped position is flipped in the shared map. The check box is
                // then toggled to match, so the map and the visible tick stay in step.
                if(ProjectSelectAdapter.selectMap.get(position)){
                    ProjectSelectAdapter.selectMap.put(position, false);
                }else{
                    ProjectSelectAdapter.selectMap.put(position, true);
                }
                // The check box is looked up inside the clicked row's view, so only that row's
                // tick changes.
                CheckBox mCheckBox=(CheckBox)view.findViewById(R.id.cb_project);
                mCheckBox.toggle();
            }
        });
    }

    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        String all = "";
        // The loop reads keys 0 through size minus 1, so it relies on the map having one entry for
        // each of those positions. For example, with positions 0 and 2 ticked out of 3, the toast
        // reads "0被选中;2被选中;". With nothing ticked, the toast is empty.
        for (int i = 0; i < ProjectSelectAdapter.selectMap.size(); i++) {
            String selects;
            if (ProjectSelectAdapter.selectMap.get(i)) {
                selects = i + "被选中;";
                all = all + selects;
            }
        }
        Toast.makeText(this, all, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onLeftClick(View v) {
        super.onLeftClick(v);
        finish();
    }
}
