/*
 * Per-frame step that turns a frame time into a change in value: the AnimationState spec gives a
 * new value and velocity, the state is updated, and onDelta receives the difference.
 */
package unnamed;

public final class FlingAnimationStep implements LambdaFunction {
    public final AnimationState state;
    public final float durationScale;
    public final LambdaFunction onDelta;

    public FlingAnimationStep(AnimationState animationState, float f, LambdaFunction lambdaFunction) {
        this.state = animationState;
        this.durationScale = f;
        this.onDelta = lambdaFunction;
    }

    @Override // unnamed.LambdaFunction
    public final Object invoke(Object t) {
        long longValue = ((Long) t).longValue();
        AnimationState animationState = this.state;
        // Long.MIN_VALUE marks that no frame has been seen yet, so the first call measures zero
        // elapsed time.
        if (animationState.lastTime == Long.MIN_VALUE) {
            animationState.lastTime = longValue;
        }
        float f = animationState.value;
        Velocity current = new Velocity(f);
        float scale = this.durationScale;
        Velocity zero = AnimationState.zeroVelocity;
        // A zero scale jumps to the spec's full duration. Otherwise, frames at 1000 and 17000 with
        // a scale of 2 give a playtime of 8000.
        long longRounded = scale == 0.0f ? animationState.spec.getDurationNanos(new Velocity(f), zero, animationState.velocity) : MathUtils.toLongRounded((longValue - animationState.lastTime) / scale);
        float f2 = ((Velocity) animationState.spec.getValueAt(longRounded, current, zero, animationState.velocity)).value;
        Velocity velocity = (Velocity) animationState.spec.getVelocity(longRounded, current, zero, animationState.velocity);
        animationState.velocity = velocity;
        animationState.lastTime = longValue;
        float f3 = animationState.value;
        animationState.value = f2;
        // onDelta receives the old value minus the new one, so a value that falls from 10 to 7
        // reports 3.
        this.onDelta.invoke(Float.valueOf(f3 - f2));
        return Unit.INSTANCE;
    }
}
