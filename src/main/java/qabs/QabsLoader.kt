package qabs

import app.qab.api.QabsSource

/** The quick-access groups of a slider (a list of QabGroupResponse), as the server last sent them. */
interface QabsLoader : QabsSource
