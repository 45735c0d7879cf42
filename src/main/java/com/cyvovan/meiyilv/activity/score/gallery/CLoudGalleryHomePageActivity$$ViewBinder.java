/*
 * Binds the views of a cloud-gallery upload screen to fields of the target activity and routes
 * their taps to its single onClick method. bind looks up each id in the source, casts the view to
 * the field's type and installs a debounced listener on each clickable view. unbind clears the
 * same eighteen fields so the activity no longer references those views. Twelve of the views are
 * the preview and after photo slots: front, side and reverse, each with a delete button. All of
 * them share one handler, which has to branch on the view id.
 */
package com.cyvovan.meiyilv.activity.score.gallery;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvovan.meiyilv.R;

/**
 * The type parameter lets the same binder fill any subclass of the activity, since every field and
 * onClick are reached through the target.
 */
public class CLoudGalleryHomePageActivity$$ViewBinder<T extends CLoudGalleryHomePageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the description string, when the id is absent from the
    // source. Renaming or removing any of these ids in the layout therefore breaks bind at
    // runtime. The description text is used only in that error message.
    view = finder.findRequiredView(source, R.id.iv_preview_front, "field 'mIvPreviewFront' and method 'onClick'");
    // castView throws if the view is not of the field's declared type, so each field type and its
    // layout element must match.
    target.mIvPreviewFront = finder.castView(view, R.id.iv_preview_front, "field 'mIvPreviewFront'");
    // Each clickable view gets its own DebouncingOnClickListener, which drops a second tap that
    // arrives before the first has been dispatched. A quick double tap therefore reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler forwards the tapped view itself, which is how the shared onClick tells the
        // slots apart.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_preview_front_delete, "field 'mIvPreviewFrontDelete' and method 'onClick'");
    target.mIvPreviewFrontDelete = finder.castView(view, R.id.iv_preview_front_delete, "field 'mIvPreviewFrontDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_preview_side, "field 'mIvPreviewSide' and method 'onClick'");
    target.mIvPreviewSide = finder.castView(view, R.id.iv_preview_side, "field 'mIvPreviewSide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_preview_side_delete, "field 'mIvPreviewSideDelete' and method 'onClick'");
    target.mIvPreviewSideDelete = finder.castView(view, R.id.iv_preview_side_delete, "field 'mIvPreviewSideDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_preview_reverse, "field 'mIvPreviewReverse' and method 'onClick'");
    target.mIvPreviewReverse = finder.castView(view, R.id.iv_preview_reverse, "field 'mIvPreviewReverse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_preview_reverse_delete, "field 'mIvPreviewReverseDelete' and method 'onClick'");
    target.mIvPreviewReverseDelete = finder.castView(view, R.id.iv_preview_reverse_delete, "field 'mIvPreviewReverseDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The after slots repeat the preview slots' pattern: photo view, then its delete button, both
    // clickable.
    view = finder.findRequiredView(source, R.id.iv_after_front, "field 'mIvAfterFront' and method 'onClick'");
    target.mIvAfterFront = finder.castView(view, R.id.iv_after_front, "field 'mIvAfterFront'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_after_front_delete, "field 'mIvAfterFrontDelete' and method 'onClick'");
    target.mIvAfterFrontDelete = finder.castView(view, R.id.iv_after_front_delete, "field 'mIvAfterFrontDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_after_side, "field 'mIvAfterSide' and method 'onClick'");
    target.mIvAfterSide = finder.castView(view, R.id.iv_after_side, "field 'mIvAfterSide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_after_side_delete, "field 'mIvAfterSideDelete' and method 'onClick'");
    target.mIvAfterSideDelete = finder.castView(view, R.id.iv_after_side_delete, "field 'mIvAfterSideDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_after_reverse, "field 'mIvAfterReverse' and method 'onClick'");
    target.mIvAfterReverse = finder.castView(view, R.id.iv_after_reverse, "field 'mIvAfterReverse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_after_reverse_delete, "field 'mIvAfterReverseDelete' and method 'onClick'");
    target.mIvAfterReverseDelete = finder.castView(view, R.id.iv_after_reverse_delete, "field 'mIvAfterReverseDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The next two views are bound as fields only, with no click handler.
    view = finder.findRequiredView(source, R.id.rv_work_submit, "field 'mRvWorkSubmit'");
    target.mRvWorkSubmit = finder.castView(view, R.id.rv_work_submit, "field 'mRvWorkSubmit'");
    view = finder.findRequiredView(source, R.id.sv, "field 'mSv'");
    target.mSv = finder.castView(view, R.id.sv, "field 'mSv'");
    view = finder.findRequiredView(source, R.id.tv_submit_work, "field 'mTvSubmitWork' and method 'onClick'");
    target.mTvSubmitWork = finder.castView(view, R.id.tv_submit_work, "field 'mTvSubmitWork'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    // The mobile input is bound without a listener; only its clear button below is clickable.
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'mEtMobile'");
    target.mEtMobile = finder.castView(view, R.id.et_mobile, "field 'mEtMobile'");
    view = finder.findRequiredView(source, R.id.iv_delete_mobile, "field 'mIvDeleteMobile' and method 'onClick'");
    target.mIvDeleteMobile = finder.castView(view, R.id.iv_delete_mobile, "field 'mIvDeleteMobile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_date has no field, so the activity can reach it only through the view passed to onClick,
    // and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_date, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the eighteen fields set in bind so the activity no longer references its views. The
   * click listeners installed in bind are left on the views.
   */
  @Override
  public void unbind(T target) {
    target.mIvPreviewFront = null;
    target.mIvPreviewFrontDelete = null;
    target.mIvPreviewSide = null;
    target.mIvPreviewSideDelete = null;
    target.mIvPreviewReverse = null;
    target.mIvPreviewReverseDelete = null;
    target.mIvAfterFront = null;
    target.mIvAfterFrontDelete = null;
    target.mIvAfterSide = null;
    target.mIvAfterSideDelete = null;
    target.mIvAfterReverse = null;
    target.mIvAfterReverseDelete = null;
    target.mRvWorkSubmit = null;
    target.mSv = null;
    target.mTvSubmitWork = null;
    target.mTvDate = null;
    target.mEtMobile = null;
    target.mIvDeleteMobile = null;
  }
}
