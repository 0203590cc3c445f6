package formatting

typealias Formatter = BytesFormatter
