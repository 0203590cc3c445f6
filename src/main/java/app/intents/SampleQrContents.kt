package app.intents

/** Sample scan texts, one of each kind, used to seed the history. */
internal object SampleQrContents {
    val contents = listOf(
        "https://example.com/page",
        "WIFI:S:HomeNetwork;T:WPA;P:secret123;;",
        "BEGIN:VCARD\nVERSION:3.0\nFN:Sample Person\nTEL:+1555000111\nEMAIL:person@example.com\nEND:VCARD",
        "BEGIN:VEVENT\nSUMMARY:Meeting\nDTSTART:20260101T100000Z\nDTEND:20260101T110000Z\nEND:VEVENT",
        "MATMSG:TO:person@example.com;SUB:Hello;BODY:Hi there;;",
        "tel:+1555000111",
        "geo:48.8583,2.2944",
        "Plain text note",
    )
}
