// Stand-in for play-services-measurement's pre-obfuscated command type `zzbl` (no served version can
// be matched to this name). app/geometry/CursorColumnReader.kt reads only its name.
package com.google.android.gms.internal.measurement

class zzbl(val name: String)
