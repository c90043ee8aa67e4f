/*
 * Extends Glide's AppGlideModule without overriding anything, keeping Glide's default
 * configuration.
 */
package vet.inpulse.bpscan.glide

import com.bumptech.glide.module.AppGlideModule

class BpScanGlideModule : AppGlideModule()
