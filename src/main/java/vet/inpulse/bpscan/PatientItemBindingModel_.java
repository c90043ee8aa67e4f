/*
 * Holds the name, breed name, owner name and click listener for one patient row shown with the
 * patient_item layout, and pushes them into that layout's data binding variables when the row is
 * bound. Every setter calls onMutation, stores its value and returns this for chaining. addTo
 * registers the model so that handlePreBind and handlePostBind can check, through
 * validateStateHasNotChangedSinceAdded, that it was not changed after being added or during
 * binding. equals and hashCode compare the text fields by value but the listeners only by whether
 * they are set. The two-argument setDataBindingVariables uses the same rule to rebind only what
 * differs from the previous model.
 */
package vet.inpulse.bpscan;

import app.async.StringBuilderFactory;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

public class PatientItemBindingModel_ extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, PatientItemBindingModelBuilder {
    private CharSequence name;
    private CharSequence breedName;
    private CharSequence ownerName;
    private View.OnClickListener clickListener;
    /**
     * Optional callbacks run from handlePostBind, unbind, onVisibilityStateChanged and
     * onVisibilityChanged; each stays null until its setter is called, and reset clears all four.
     */
    private OnModelBoundListener<PatientItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<PatientItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<PatientItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<PatientItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public String toString() {
        // The base class text is appended after the closing brace, so it follows the field list
        // instead of sitting inside it.
        return StringBuilderFactory.newStringBuilder("PatientItemBindingModel_{name=")
                .append((Object) name).append(", breedName=")
                .append((Object) breedName).append(", ownerName=")
                .append((Object) ownerName).append(", clickListener=")
                .append(clickListener).append("}")
                .append(super.toString()).toString();
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Runs after the base addTo and records this model for the debug checks that
        // validateStateHasNotChangedSinceAdded performs later in handlePreBind and handlePostBind.
        addWithDebugValidation(controller);
    }

    public CharSequence breedName() {
        return breedName;
    }

    @Override
    public PatientItemBindingModel_ breedName(CharSequence breedName) {
        // onMutation runs before the field is written, as in every setter here, so the base model
        // sees each change made through the builder.
        onMutation();
        this.breedName = breedName;
        return this;
    }

    public View.OnClickListener clickListener() {
        return clickListener;
    }

    @Override
    public PatientItemBindingModel_ clickListener(View.OnClickListener clickListener) {
        onMutation();
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public PatientItemBindingModel_ clickListener(OnModelClickListener<PatientItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> clickListener) {
        onMutation();
        // A null listener stays null so the layout receives no listener; otherwise it is wrapped
        // so a model-aware listener fits the View.OnClickListener field that
        // setDataBindingVariables passes to the layout.
        if (clickListener == null) {
            this.clickListener = null;
        } else {
            this.clickListener = new WrappedEpoxyModelClickListener<PatientItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder>(clickListener);
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PatientItemBindingModel_)) {
            return false;
        }
        // Base state such as id and layout is compared before any field of this class.
        if (!super.equals(o)) {
            return false;
        }
        PatientItemBindingModel_ that = (PatientItemBindingModel_) o;
        // Only the presence of each listener counts, so two models holding different non-null
        // bound listeners still compare equal here.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // Text fields use CharSequence equals; a null field matches only another null field.
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (breedName != null ? !breedName.equals(that.breedName) : that.breedName != null) {
            return false;
        }
        if (ownerName != null ? !ownerName.equals(that.ownerName) : that.ownerName != null) {
            return false;
        }
        // Like the lifecycle listeners, the click listener is compared only by whether it is set.
        return (clickListener == null) == (that.clickListener == null);
    }

    @Override
    public int getDefaultLayout() {
        // Used unless layout(int) sets another resource.
        return R.layout.patient_item;
    }

    @Override
    public void handlePostBind(final DataBindingEpoxyModel.DataBindingHolder holder, int position) {
        PatientItemBindingModel_ _epoxyModel = this;
        // The bound listener runs before the check, so a listener that changes the model during
        // binding makes the validation below fail with the "changed during the bind call" message.
        if (_epoxyModel.onModelBoundListener_epoxyGeneratedModel != null) {
            _epoxyModel.onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder viewHolder, final DataBindingEpoxyModel.DataBindingHolder holder, final int position) {
        // Checks that nothing was mutated between addTo and this bind, before any data reaches the
        // layout.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds 1 if set and 0 if not; starting from base hash h with only
        // clickListener set, the seven earlier terms add 0, giving 31^7·h, and the last step
        // yields 31^8·h + 1.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (breedName != null ? breedName.hashCode() : 0);
        result = 31 * result + (ownerName != null ? ownerName.hashCode() : 0);
        // Matches equals, which also compares clickListener only by presence, so equal models get
        // equal hashes.
        result = 31 * result + (clickListener == null ? 0 : 1);
        return result;
    }

    @Override
    public PatientItemBindingModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public PatientItemBindingModel_ id(long id) {
        // Each id, layout, show, hide and span size overload delegates to the base class and
        // returns this, so a chain keeps the PatientItemBindingModel_ type.
        super.id(id);
        return this;
    }

    @Override
    public PatientItemBindingModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public PatientItemBindingModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public PatientItemBindingModel_ id(CharSequence key1, long id) {
        super.id(key1, id);
        return this;
    }

    @Override
    public PatientItemBindingModel_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public PatientItemBindingModel_ id(Number... id) {
        super.id(id);
        return this;
    }

    @Override
    public PatientItemBindingModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    public CharSequence name() {
        return name;
    }

    @Override
    public PatientItemBindingModel_ name(CharSequence name) {
        onMutation();
        this.name = name;
        return this;
    }

    @Override
    public PatientItemBindingModel_ onBind(OnModelBoundListener<PatientItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public PatientItemBindingModel_ onUnbind(OnModelUnboundListener<PatientItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public PatientItemBindingModel_ onVisibilityChanged(OnModelVisibilityChangedListener<PatientItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, DataBindingEpoxyModel.DataBindingHolder holder) {
        // The listener is told first, then the base class gets the same values.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
    }

    @Override
    public PatientItemBindingModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PatientItemBindingModel_, DataBindingEpoxyModel.DataBindingHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, DataBindingEpoxyModel.DataBindingHolder holder) {
        // As in onVisibilityChanged, the listener is notified before the base class.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, holder);
    }

    public CharSequence ownerName() {
        return ownerName;
    }

    @Override
    public PatientItemBindingModel_ ownerName(CharSequence ownerName) {
        onMutation();
        this.ownerName = ownerName;
        return this;
    }

    @Override
    public PatientItemBindingModel_ reset() {
        // Returns the model to the state of a new instance: every field of this class is nulled
        // before the base reset runs.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        name = null;
        breedName = null;
        ownerName = null;
        clickListener = null;
        super.reset();
        return this;
    }

    @Override
    public void setDataBindingVariables(ViewDataBinding binding) {
        // ViewDataBinding.setVariable returns false when the layout declares no variable with that
        // id, so each of the four variables must exist in patient_item or binding throws.
        if (!binding.setVariable(BR.name, name)) {
            throw new IllegalStateException("The attribute name was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }

        if (!binding.setVariable(BR.breedName, breedName)) {
            throw new IllegalStateException("The attribute breedName was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }

        if (!binding.setVariable(BR.ownerName, ownerName)) {
            throw new IllegalStateException("The attribute ownerName was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }

        if (!binding.setVariable(BR.clickListener, clickListener)) {
            throw new IllegalStateException("The attribute clickListener was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }

    }

    @Override
    public void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
        // With no previous model of this type there is nothing to compare against, so every
        // variable is set in full.
        if (!(previousModel instanceof PatientItemBindingModel_)) {
            setDataBindingVariables(binding);
            return;
        }
        PatientItemBindingModel_ that = (PatientItemBindingModel_) previousModel;
        // Each text variable is rebound only when it differs from the previous model's value; for
        // example, equal names skip setVariable for BR.name.
        if (name != null ? !name.equals(that.name) : that.name != null) {
            binding.setVariable(BR.name, name);
        }

        if (breedName != null ? !breedName.equals(that.breedName) : that.breedName != null) {
            binding.setVariable(BR.breedName, breedName);
        }

        if (ownerName != null ? !ownerName.equals(that.ownerName) : that.ownerName != null) {
            binding.setVariable(BR.ownerName, ownerName);
        }

        // The click listener is rebound only when it changes between set and unset, so a swap
        // between two non-null listeners makes no setVariable call here.
        if ((clickListener == null) != (that.clickListener == null)) {
            binding.setVariable(BR.clickListener, clickListener);
        }

    }

    @Override
    public PatientItemBindingModel_ show() {
        super.show();
        return this;
    }

    @Override
    public PatientItemBindingModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public PatientItemBindingModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public void unbind(DataBindingEpoxyModel.DataBindingHolder holder) {
        // The base unbind runs before the unbound listener is notified.
        super.unbind(holder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }
}
