/*
 * Shows questionnaire two as a web form inside a tab: newInstance stores the address as an
 * argument, and onCreateView loads that address into a WebView with JavaScript enabled.
 */
package com.cyvovan.meiyilv.activity.score.motion.question2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvovan.meiyilv.R;

/**
 * 问卷二编辑页签：网页表单
 */
public class QuestionTwoEditFragment extends Fragment {
    private static final String URL = "url";

    public static Fragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(URL, url);
        QuestionTwoEditFragment fragment = new QuestionTwoEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_two_edit, container, false);
        WebView webView = (WebView) view.findViewById(R.id.wv_question);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(URL));
        return view;
    }
}
