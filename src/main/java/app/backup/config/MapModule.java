package app.backup.config;

import app.upload.Processor;

import java.util.Map;

import ed0.d_2;
import ed0.e_2;

public abstract class MapModule implements e_2 {
    /**
     * Fifteen processors are taken here, with none for video, unlike ItemsModule. Because all
     * share one type, a reordered argument compiles silently, so keep SenderRegistry's order.
     */
    public static Map provideMap(
            Processor audioProcessor,
            Processor mediaProcessor,
            Processor eventProcessor,
            Processor callLogProcessor,
            Processor fileProcessor,
            Processor wifiProcessor,
            Processor pinProcessor,
            Processor networkProcessor,
            Processor clutterProcessor,
            Processor recentProcessor,
            Processor textProcessor,
            Processor contactProcessor,
            Processor photoProcessor,
            Processor appProcessor,
            Processor documentProcessor

    ) {
        return (Map) d_2.e(
                SenderRegistry.instance.provideMap(
                    audioProcessor,
                    mediaProcessor,
                    eventProcessor,
                    callLogProcessor,
                    fileProcessor,
                    wifiProcessor,
                    pinProcessor,
                    networkProcessor,
                    clutterProcessor,
                    recentProcessor,
                    textProcessor,
                    contactProcessor,
                    photoProcessor,
                    appProcessor,
                    documentProcessor
                )
        );
    }
}
