package med.inpulse.communication.core.util

/**
 * Interface to generate data values for a given array and a number of channels
 *
 */
interface DataGenerator {

    /**
     * Generates data and writes it to [destination]
     *
     * @param destination - The array where data should be written
     * @param channels - The number of channels
     * @param samples - The number of samples to generate
     */
    fun generateData(
        destination: FloatArray, channels: Int, samples: Int
    )

    /**
     * Clears the generator state so that the next generateData call starts over.
     */
    fun reset()
}
