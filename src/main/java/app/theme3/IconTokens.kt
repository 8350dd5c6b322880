package app.theme3

import app.image.ImageSource

/** The icon of an icon [token] of an image source; see resolveIconResource(String). */
fun PhoneSignupView.resolveIconResource(token: ImageSource.Icon.Token): Int = resolveIconResource(token.value)
