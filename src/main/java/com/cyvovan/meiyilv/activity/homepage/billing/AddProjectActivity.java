/*
 * Screen for ticking projects in a list and reporting which ones are chosen. setContent inflates
 * the layout and binds the views. initData then wires the RecyclerView to a ProjectAddAdapter. A
 * row click flips that row's entry in the adapter's static selectMap and toggles its checkbox
 * along with it. The right-bar action reads selectMap back and shows the chosen positions in a
 * toast.
 */
package com.cyvovan.meiyilv.activity.homepage.billing;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.ProjectAddAdapter;

public class AddProjectActivity extends NavigationActivity {
    @Bind(R.id.rv_project)
    RecyclerView mRvProject;
    @Bind(R.id.tv_select)
    TextView mTvSelect;
    private ProjectAddAdapter mAdapter;

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("项目添加");
        setRightName("完成");
        setRightColor(getResources().getColor(R.color.bar_border_color));
        View view = inFlater.inflate(R.layout.activity_project_add, null);
        navigationContent.addView(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {
        super.initData();
        setView();
    }

    /**
     * Uses mRvProject, so it relies on setContent having bound the views first.
     */
    private void setView() {
        mAdapter = new ProjectAddAdapter(this);
        mRvProject.setLayoutManager(new LinearLayoutManager(this));
        mRvProject.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ProjectAddAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The map entry and the row's checkbox are flipped side by side, so both show the
                // same state without the list being redrawn.
                if (ProjectAddAdapter.selectMap.get(position)) {
                    ProjectAddAdapter.selectMap.put(position, false);
                } else {
                    ProjectAddAdapter.selectMap.put(position, true);
                }
                CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.cb_project);
                mCheckBox.toggle();
            }
        });
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        String all = "";
        // Walks keys 0 to size-1. With size 3 and positions 0 and 2 set true, the toast reads
        // "0被选中;2被选中;". With nothing selected, the toast is empty.
        for (int i = 0; i < ProjectAddAdapter.selectMap.size(); i++) {
            if (ProjectAddAdapter.selectMap.get(i)) {
                String item = i + "被选中;";
                all = all + item;
            }
        }

        Toast.makeText(this, all, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the bound view fields back to null once the screen is destroyed.
        ButterKnife.unbind(this);
    }
}
