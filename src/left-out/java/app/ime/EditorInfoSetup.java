/*
 * Fills an Android EditorInfo from IME options, the current text and a packed selection. The IME
 * action is mapped to an imeOptions action code first, then the keyboard type to an inputType.
 * Multi-line, capitalization and auto-correct flags are added only when inputType has bit 1 set.
 * The selection, the initial text and any hint locales are copied last. An unrecognised action or
 * keyboard value throws IllegalStateException.
 */
package app.ime;

import android.view.inputmethod.EditorInfo;

import L.b_2;

public abstract class EditorInfoSetup {

    private static final boolean hasFlag(int bits, int flag) {
        return (bits & flag) == flag;
    }

    public static final void applyEditorInfo(EditorInfo info, CharSequence text, long selection, a1.s_2 imeOptions, String[] hintLocales) {
        int imeAction = imeOptions.e();
        a1.r_2.a_2 imeActions = a1.r_2.b;
        boolean isDefaultAction = a1.r_2.m(imeAction, imeActions.a());
        // Both start at defaults that the branches below overwrite: inputType 3 is
        // TYPE_CLASS_PHONE and action 6 is IME_ACTION_DONE. Any branch that assigns nothing keeps
        // these values.
        int inputType = 3;
        int action = 6;
        // For the default action, options whose h() is true keep 6. Options whose h() is false get
        // 0 (IME_ACTION_UNSPECIFIED).
        if (isDefaultAction) {
            if (!imeOptions.h()) {
                action = 0;
            }
        } else if (a1.r_2.m(imeAction, imeActions.e())) {
            action = 1;
        } else if (a1.r_2.m(imeAction, imeActions.c())) {
            action = 2;
        } else if (a1.r_2.m(imeAction, imeActions.d())) {
            action = 5;
        } else if (a1.r_2.m(imeAction, imeActions.f())) {
            action = 7;
        } else if (a1.r_2.m(imeAction, imeActions.g())) {
            action = 3;
        } else if (a1.r_2.m(imeAction, imeActions.h())) {
            action = 4;
        } else if (!a1.r_2.m(imeAction, imeActions.b())) {
            throw new IllegalStateException("invalid ImeAction");
        }
        // This plain assignment replaces imeOptions, so it must come before every flag ORed in
        // below (force-ASCII, no-enter-action, no-fullscreen), or those flags would be lost.
        info.imeOptions = action;
        imeOptions.g();
        N.t0_2.a.a(info, imeOptions.d());
        int keyboardType = imeOptions.f();
        a1.y_2.a_2 keyboardTypes = a1.y_2.b;
        // Mapping: h() gives TEXT (1); a() gives TEXT with force-ASCII; d() gives NUMBER (2); g()
        // keeps PHONE (3); j() gives 17 = TEXT | URI variation 0x10; c() gives 33 = TEXT | EMAIL
        // 0x20; f() gives 129 = TEXT | PASSWORD 0x80; e() gives 18 = NUMBER | password variation
        // 0x10; b() gives 8194 = NUMBER | decimal flag 0x2000.
        if (!a1.y_2.n(keyboardType, keyboardTypes.h())) {
            if (!a1.y_2.n(keyboardType, keyboardTypes.a())) {
                if (a1.y_2.n(keyboardType, keyboardTypes.d())) {
                    inputType = 2;
                } else if (!a1.y_2.n(keyboardType, keyboardTypes.g())) {
                    if (a1.y_2.n(keyboardType, keyboardTypes.j())) {
                        inputType = 17;
                    } else if (a1.y_2.n(keyboardType, keyboardTypes.c())) {
                        inputType = 33;
                    } else if (a1.y_2.n(keyboardType, keyboardTypes.f())) {
                        inputType = 129;
                    } else if (a1.y_2.n(keyboardType, keyboardTypes.e())) {
                        inputType = 18;
                    } else {
                        if (!a1.y_2.n(keyboardType, keyboardTypes.b())) {
                            throw new IllegalStateException("Invalid Keyboard Type");
                        }
                        inputType = 8194;
                    }
                }
            } else {
                // force ASCII input
                info.imeOptions |= 0x80000000;
                inputType = 1;
            }
        } else {
            inputType = 1;
        }
        info.inputType = inputType;
        // hasFlag tests only bit 1, so every odd inputType passes: 1, 17, 33, 129 and also the
        // phone class 3. The number types 2, 18 and 8194 never get these flags.
        if (!imeOptions.h() && hasFlag(info.inputType, 1)) {
            // multi-line text; the default action then gets no enter action
            info.inputType |= 0x20000;
            if (a1.r_2.m(imeOptions.e(), imeActions.a())) {
                info.imeOptions |= 0x40000000;
            }
        }
        if (hasFlag(info.inputType, 1)) {
            int capitalization = imeOptions.c();
            a1.x_2.a_2 capitalizations = a1.x_2.b;
            // At most one capitalization flag is added: a() adds CAP_CHARACTERS 0x1000, e() adds
            // CAP_WORDS 0x2000 and c() adds CAP_SENTENCES 0x4000. Any other value adds none.
            if (a1.x_2.i(capitalization, capitalizations.a())) {
                info.inputType |= 0x1000;
            } else if (a1.x_2.i(capitalization, capitalizations.e())) {
                info.inputType |= 0x2000;
            } else if (a1.x_2.i(capitalization, capitalizations.c())) {
                info.inputType |= 0x4000;
            }
            if (imeOptions.b()) {
                // auto-correct
                info.inputType |= 0x8000;
            }
        }
        info.initialSelStart = V0.V_2.n(selection);
        info.initialSelEnd = V0.V_2.i(selection);
        M1.a_2.e(info, text);

        // With a null array this method leaves whatever hint locales info already holds untouched.
        if (hintLocales != null) {
            M1.a_2.c(info, hintLocales);
        }
        // no fullscreen editor
        info.imeOptions |= 0x2000000;
        // Here f() and e() are the two password keyboards mapped above (129 and 18). The true
        // branch runs only when b_2.a() holds and the keyboard is neither of them. Both paths call
        // M1.a_2.f, and only the true path also calls N.z_2.a.a.
        if (b_2.a() && !a1.y_2.n(imeOptions.f(), keyboardTypes.f()) && !a1.y_2.n(imeOptions.f(), keyboardTypes.e())) {
            M1.a_2.f(info, true);
            N.z_2.a.a(info);
            return;
        }
        M1.a_2.f(info, false);
    }

    /**
     * Bit 8 of mask marks hintLocales as omitted and replaces it with null; marker is ignored.
     */
    public static void applyEditorInfo$default(EditorInfo info, CharSequence text, long selection, a1.s_2 imeOptions, String[] hintLocales, int mask, Object marker) {
        applyEditorInfo(info, text, selection, imeOptions, (mask & 8) != 0 ? null : hintLocales);
    }
}
