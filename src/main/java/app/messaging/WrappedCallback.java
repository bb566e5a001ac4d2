/*
 * One adapter holds a single untyped delegate and serves several callback interfaces, each method
 * casting the delegate to the type that method needs. Only the method matching the delegate's real
 * type can succeed. b turns content committed by an input method into a clip-based payload and
 * hands it to the view delegate. head forwards jsoup node visits to Element.c. execute calls b on
 * the delegate. a turns a registration response bundle into a token string or an IOException.
 */
package app.messaging;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import e6.i_2;

import h8.s_2;

import java.io.IOException;
import java.util.Objects;

import k0.a0_2;

import org.jsoup.helper.Consumer;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.NodeVisitor;

public final class WrappedCallback implements e_2, s4.b_2.a_2, e6.a_2, NodeVisitor {
    public final Object delegate;

    public WrappedCallback(Object obj) {
        this.delegate = obj;
    }

    public final boolean b(f_2 inputContentInfoCompat, int flags, Bundle bundle) {
        View view = (View) this.delegate;
        int sdkInt = Build.VERSION.SDK_INT;
        // flag 1 asks for read permission on the content URI
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                inputContentInfoCompat.a.d();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo info = (InputContentInfo) inputContentInfoCompat.a.b();
            // The bundle is copied, or created when absent, so the caller's bundle is not changed
            // by adding the content info.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }
        ClipData clipData = new ClipData(inputContentInfoCompat.a.a(), new ClipData.Item(inputContentInfoCompat.a.c()));
        k0.c_2.b_2 builder;
        if (sdkInt >= 31) {
            builder = new k0.c_2.a_2(clipData, 2);
        } else {
            builder = new k0.c_2.c_3(clipData, 2);
        }
        // The payload carries a.e() and the possibly extended bundle alongside the single-item
        // clip built above.
        builder.b(inputContentInfoCompat.a.e());
        builder.a(bundle);
        // A null result from a0_2.l counts as success; any non-null result makes the method return
        // false.
        if (a0_2.l(view, builder.build()) == null) {
            return true;
        }
        return false;
    }

    @Override // org.jsoup.select.NodeVisitor
    public final void head(Node node, int i) {
        Element.c((Consumer) this.delegate, node, i);
    }

    @Override
    public final Object execute() {
        return ((r4.d_2) this.delegate).b();
    }

    @Override
    public final Object a(i_2 task) throws IOException {
        // Throws NullPointerException when there is no delegate; the delegate is otherwise not
        // used here.
        Objects.requireNonNull((s_2) this.delegate);
        Bundle bundle = (Bundle) task.j(IOException.class);
        if (bundle != null) {
            String registrationId = bundle.getString("registration_id");
            // Precedence is registration_id, then unregistered, then error. For example, a bundle
            // holding only error "RST" yields IOException("INSTANCE_ID_RESET"); a bundle with none
            // of the three keys logs it and yields SERVICE_NOT_AVAILABLE.
            if (registrationId == null) {
                String unregistered = bundle.getString("unregistered");
                if (unregistered != null) {
                    return unregistered;
                }
                String error = bundle.getString("error");
                if ("RST".equals(error)) {
                    throw new IOException("INSTANCE_ID_RESET");
                } else if (error != null) {
                    throw new IOException(error);
                } else {
                    Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
            }
            return registrationId;
        }
        // A null response bundle is reported the same way as an unexpected one.
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
