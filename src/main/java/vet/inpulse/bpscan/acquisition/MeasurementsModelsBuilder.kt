/*
 * Builds one Epoxy row per successful measurement, newest first, and wires each row's buttons to
 * the acquisition service held by the activity. Delete removes the measurement and shows a
 * Snackbar whose undo adds the same object back. Favorite either presents the measurement or
 * clears the presentation. Edit and restore change activity or service state and then request a
 * new model build, because selection and editing flags are read only while rows are built.
 * measurementTime serves as the row id and as the key compared against the presented and editing
 * results.
 */
package vet.inpulse.bpscan.acquisition

import android.animation.ValueAnimator
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.OnModelClickListener
import com.google.android.material.snackbar.Snackbar
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.utils.disposeTo
import vet.inpulse.coremonitor.model.NibpCalculatorOutput

/**
 * Implemented as a function so it can be passed to withModels; each call adds rows to the given
 * controller and keeps no state between calls beyond its constructor arguments.
 */
class MeasurementsModelsBuilder(
    private val list: Map<Long, NibpCalculatorOutput.Success>,
    private val activity: AcquisitionActivity
) : (EpoxyController) -> Unit {

    override fun invoke(
        builder: EpoxyController
    ) {

        // Descending order puts the latest measurement on top; for example, times 100, 300 and 200
        // give rows 300, 200, 100.
        list.values.sortedByDescending { it.measurementTime }.forEach { element ->
            OscillometryModel_()
                .id(element.measurementTime)
                .oscillometryData(element.oscillometry)
                .pressureData(element.deflation)
                .envelopeData(element.envelope)
                .systolicIndex(element.systolicIndex)
                .meanIndex(element.meanIndex)
                .diastolicIndex(element.diastolicIndex)
                .systolicColor(activity.sysColor)
                .meanColor(activity.meanColor)
                .diastolicColor(activity.diaColor)
                .unselectedColor(activity.colorOnSurface)
                .selected(element.measurementTime == activity.presentedResult)
                .editing(element.measurementTime == activity.editingResult)
                .score(element.scores?.overall)
                .nibpPulse(element.pulsePerMinute)
                .also { model ->

                    model.deleteListener { clickedModel, holder, view, position ->
                        removeMeasurement(activity, element, clickedModel, holder, view, position)
                    }
                    // Favoriting the measurement already presented clears the presentation
                    model.favoriteListener(
                        if (activity.service.presentedResult.value == element.measurementTime) {
                            // The branch is picked when the model is built, so a change to the
                            // presented result takes effect on this button only after the next
                            // build.
                            OnModelClickListener<OscillometryModel_, OscillometryModel.Holder> { clickedModel, holder, view, position ->
                                clearPresentedResult(activity, clickedModel, holder, view, position)
                            }
                        } else {
                            OnModelClickListener<OscillometryModel_, OscillometryModel.Holder> { clickedModel, holder, view, position ->
                                presentMeasurement(activity, element, clickedModel, holder, view, position)
                            }
                        }
                    )
                    // Works as a toggle shared by all rows: if any measurement is being edited,
                    // pressing edit on any row ends editing; otherwise it marks this row as the
                    // one being edited.
                    model.editListener { _, _, _, _ ->
                        activity.editingResult =
                            if (activity.editingResult != null) null else element.measurementTime

                        builder.requestModelBuild()
                    }
                    // Writes the calculated systolic, mean and diastolic indices back through the
                    // service as the measurement's indices, then rebuilds so the row shows them.
                    model.restoreListener { _, _, _, _ ->
                        activity.service.updateNibpMeasurement(
                            element.measurementTime,
                            element.calculatedSystolicIndex,
                            element.calculatedMeanIndex,
                            element.calculatedDiastolicIndex
                        )
                        builder.requestModelBuild()
                    }
                }

                .also { model ->
                    val animator = ValueAnimator.ofInt(255, 0).apply {
                        duration = 1000
                        // Runs from 255 down to 0 over 1000 ms, starting as soon as the model is
                        // built, before any bind happens.
                        start()
                    }

                    // Holders are reused across rows, so every bind replaces the bar listener with
                    // one tied to this element.
                    model.onBind { model, holder, position ->
                        holder.oscillometry.barListener = NibpUpdateListener(activity, element)
                        holder.overallScore.setOnClickListener {
                            // Scores may be null; each line then reads null, because appending a
                            // null value to a StringBuilder writes that text.
                            val scores = element.scores
                            val message = StringBuilder().apply {
                                append("Pulse: ")
                                append(scores?.pulseScore)
                                append("\n")
                                append("Crest: ")
                                append(scores?.crestFactorScore)
                                append("\n")
                                append("Correlação: ")
                                append(scores?.correlationScore)
                                append("\n")
                                append("Linearidade: ")
                                append(scores?.linearityScore)
                            }
                            AlertDialog.Builder(activity)
                                .setTitle("Scores Individuais:")
                                .setMessage(message)
                                .show()
                                .disposeTo(activity.disposables)
                        }
                    }


                    // Unbinding drops every update listener from this row's animator.
                    model.onUnbind { unboundModel, holder -> removeAnimatorListeners(animator, unboundModel, holder) }

                }
                .also {
                    builder.add(it)
                }
        }
    }

    companion object {
        @JvmStatic
        fun removeAnimatorListeners(animator: ValueAnimator, model: OscillometryModel_, holder: OscillometryModel.Holder) {
            animator.removeAllUpdateListeners()
        }

        @JvmStatic
        fun presentMeasurement(
            activity: AcquisitionActivity,
            element: NibpCalculatorOutput.Success,
            model: OscillometryModel_,
            holder: OscillometryModel.Holder,
            view: View,
            position: Int
        ) {
            activity.service.setPresentedResult(element.measurementTime)
        }

        @JvmStatic
        fun removeMeasurement(
            activity: AcquisitionActivity,
            element: NibpCalculatorOutput.Success,
            model: OscillometryModel_,
            holder: OscillometryModel.Holder,
            view: View,
            position: Int
        ) {

            activity.service.removeNibpMeasurement(element.measurementTime)
            // LENGTH_INDEFINITE keeps the Snackbar up until it is dismissed or its action is used;
            // the undo action holds the removed element so it can be re-added whole.
            Snackbar.make(activity.binding.root, activity.getString(R.string.measurement_removed), Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.undo) { clickedView -> restoreMeasurement(activity, element, clickedView) }
                .show()
        }

        @JvmStatic
        fun restoreMeasurement(activity: AcquisitionActivity, element: NibpCalculatorOutput.Success, view: View) {
            // Adds back the very object that was removed, with its original measurementTime and
            // indices.
            activity.service.addNibpMeasurement(element)
        }


        @JvmStatic
        fun clearPresentedResult(
            activity: AcquisitionActivity,
            model: OscillometryModel_,
            holder: OscillometryModel.Holder,
            view: View,
            position: Int
        ) {
            // Null clears the presentation; the favorite button on an already presented row uses
            // this path.
            activity.service.setPresentedResult(null)
        }
    }
}
