/*
 * Builds one FileMapping per entry of the directory in args[0], each output keeping its file name
 * inside the directory in args[1], and runs the whole set through a jetifier Processor created
 * from the library's default configuration.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** Rewrites AARs built on the old Android support library to AndroidX: java Jetify.java IN_DIR OUT_DIR */
public class Jetify {
    public static void main(String[] args) {
        Set<FileMapping> files = new HashSet<>();
        for (File in : new File(args[0]).listFiles()) {
            files.add(new FileMapping(in, new File(args[1], in.getName())));
        }
        Processor processor = Processor.Companion.createProcessor3(
            ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null);
        processor.transform2(files, true, false);
    }
}
