/**
 * Prints "tick" with a rising count once a second, forever; next() increments the shared counter
 * and returns it, starting at 1.
 */
public class Demo {

    private int counter = 0;

    public int next() {
        counter++;
        return counter;
    }

    public static void main(String[] args) throws InterruptedException {
        Demo demo = new Demo();
        while (true) {
            System.out.println("tick " + demo.next());
            Thread.sleep(1000);
        }
    }
}
