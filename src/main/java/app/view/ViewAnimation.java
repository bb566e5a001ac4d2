package app.view;

/** A view's running animation, as ViewUtils.animatorMap keys it by view. */
public class ViewAnimation {
}
