package api.network

import pm.tech.milkyway.R

/** The app's web resources: the page a casino web service's scripts and styles are put into. */
object WebResourceIds {
    val web_page_template: Int get() = R.raw.web_page_template
}
