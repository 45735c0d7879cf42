package com.cyvovan.meiyilv.activity.homepage.verfication;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvovan.meiyilv.R;

public class VerificationTicketActivity$$ViewBinder<T extends com.cyvovan.meiyilv.activity.homepage.verfication.VerificationTicketActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_ticket_input, "field 'mEtTicketInput'");
    target.mEtTicketInput = finder.<EditText>castView(view, R.id.et_ticket_input, "field 'mEtTicketInput'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onClick'");
    target.mIvDelete = finder.<ImageView>castView(view, R.id.iv_delete, "field 'mIvDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt0, "field 'mBt0' and method 'onClick'");
    target.mBt0 = finder.<Button>castView(view, R.id.bt0, "field 'mBt0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt1, "field 'mBt1' and method 'onClick'");
    target.mBt1 = finder.<Button>castView(view, R.id.bt1, "field 'mBt1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt2, "field 'mBt2' and method 'onClick'");
    target.mBt2 = finder.<Button>castView(view, R.id.bt2, "field 'mBt2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt3, "field 'mBt3' and method 'onClick'");
    target.mBt3 = finder.<Button>castView(view, R.id.bt3, "field 'mBt3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt4, "field 'mBt4' and method 'onClick'");
    target.mBt4 = finder.<Button>castView(view, R.id.bt4, "field 'mBt4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt5, "field 'mBt5' and method 'onClick'");
    target.mBt5 = finder.<Button>castView(view, R.id.bt5, "field 'mBt5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt6, "field 'mBt6' and method 'onClick'");
    target.mBt6 = finder.<Button>castView(view, R.id.bt6, "field 'mBt6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt7, "field 'mBt7' and method 'onClick'");
    target.mBt7 = finder.<Button>castView(view, R.id.bt7, "field 'mBt7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt8, "field 'mBt8' and method 'onClick'");
    target.mBt8 = finder.<Button>castView(view, R.id.bt8, "field 'mBt8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt9, "field 'mBt9' and method 'onClick'");
    target.mBt9 = finder.<Button>castView(view, R.id.bt9, "field 'mBt9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_point, "field 'mBtPoint' and method 'onClick'");
    target.mBtPoint = finder.<Button>castView(view, R.id.bt_point, "field 'mBtPoint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_hx, "field 'mBtHx' and method 'onClick'");
    target.mBtHx = finder.<Button>castView(view, R.id.bt_hx, "field 'mBtHx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEtTicketInput = null;
    target.mIvDelete = null;
    target.mBt0 = null;
    target.mBt1 = null;
    target.mBt2 = null;
    target.mBt3 = null;
    target.mBt4 = null;
    target.mBt5 = null;
    target.mBt6 = null;
    target.mBt7 = null;
    target.mBt8 = null;
    target.mBt9 = null;
    target.mBtPoint = null;
    target.mBtHx = null;
  }
}
