/*
 * One-argument function that reads the flag at flagIndex from a FlagSource argument, stores it in
 * the shared ResultHolder and also returns it. Any other argument type throws ClassCastException.
 */
package unnamed;

public final class FlagStoringLambda extends LambdaBase implements LambdaFunction {
    public final ResultHolder holder;
    public final int flagIndex;

    public FlagStoringLambda(int i, ResultHolder resultHolder) {
        super(1);
        this.holder = resultHolder;
        this.flagIndex = i;
    }

    @Override // unnamed.LambdaFunction
    public final Object invoke(Object t) {
        Boolean flag = ((FlagSource) t).getFlag(this.flagIndex);
        this.holder.value = flag;
        return flag;
    }
}
