package discovery.serialization

/**
 * The patterns a campaign parameter is tried against, under the names the parameter serializer
 * reads them by: the Json ones match an object parameter, the Url one a string parameter.
 */
internal object JsonServicePattern {
    val instance get() = discovery.serialization.json.ServicePattern
}

internal object JsonAbsoluteLinkPattern {
    val instance get() = discovery.serialization.json.AbsoluteLinkPattern
}

internal object JsonRelativeLinkPattern {
    val instance get() = discovery.serialization.json.RelativeLinkPattern
}

internal object JsonErrorPattern {
    val instance get() = discovery.serialization.json.ErrorPattern
}

internal object UrlServicePattern {
    val instance get() = ServicePattern
}
