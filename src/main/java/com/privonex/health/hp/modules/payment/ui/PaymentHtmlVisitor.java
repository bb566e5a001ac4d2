/*
 * Visitor whose target is cast differently in each callback: appendText treats it as a
 * PaymentDetailActivity, head as a StringBuilder that collects text.
 */
package com.privonex.health.hp.modules.payment.ui;

import base.BaseActivity;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

public final class PaymentHtmlVisitor implements BaseActivity.TextCallback, NodeVisitor {
    public final Object target;

    public PaymentHtmlVisitor(Object target) {

        this.target = target;
    }

    @Override
    public final void appendText(String text) {
        PaymentDetailActivity.onTextResult((PaymentDetailActivity)this.target, text);
    }

    @Override
    public final void head(Node node, int depth) {
        // A block element adds one space only once text exists, so "<p>a</p><p>b</p>" yields "a b"
        // with no leading space.
        if (node instanceof TextNode) ((StringBuilder)this.target).append(((TextNode) node).text());
        else if (node instanceof Element && ((Element) node).isBlock() && ((StringBuilder)this.target).length() > 0) ((StringBuilder)this.target).append(' ');
    }
}
