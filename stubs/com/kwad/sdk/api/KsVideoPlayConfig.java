// Stand-in for the Kuaishou ad SDK (not served): play options for a reward video (none needed).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}
