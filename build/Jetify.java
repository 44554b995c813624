/*
 * Works over a directory of unpacked AAR folders in two passes. The first pass rewrites each
 * folder's classes.jar in place when needsJetifier reports support-library references. The second
 * pass matches folder manifests against the R-class references that usedRPackages collects from
 * all jars. Jetifying must finish before the scan, because the scan reopens the jars from disk.
 * read and contains are the shared byte-level helpers.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step run by the pom (antrun) on target/aars, the unpacked AARs:
 * 1. jetifies every classes.jar that still uses android.support and holds no androidx class
 *    (SmartRefreshLayout 2.0.5 is compiled against the support library);
 * 2. writes extra-packages.txt: the manifest packages of the AARs whose R classes library code uses,
 *    the list aapt's --extra-packages needs.
 */
public class Jetify {

    public static void main(String[] args) throws Exception {
        File aars = new File(args[0]);
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        List<File> jars = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        // Only subdirectories are visited, so files in the folder itself, such as an earlier
        // extra-packages.txt, are ignored.
        File[] dirs = aars.listFiles(File::isDirectory);
        for (File dir : dirs) {
            File jar = new File(dir, "classes.jar");
            if (jar.isFile()) {
                if (needsJetifier(jar)) {
                    // The processor writes a sibling file and the move then overwrites classes.jar
                    // with it, so the scan below reads the rewritten jar under its usual name.
                    File out = new File(dir, "classes-jetified.jar");
                    processor.transform(Collections.singleton(new FileMapping(jar, out)), true);
                    Files.move(out.toPath(), jar.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    System.out.println("jetified " + dir.getName());
                }
                jars.add(jar);
            }
        }
        Set<String> used = usedRPackages(jars);
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        for (File dir : dirs) {
            File manifest = new File(dir, "AndroidManifest.xml");
            if (!manifest.isFile() || !new File(dir, "res").isDirectory()) {
                continue;
            }
            // Only the first package attribute counts. With dots turned into slashes, a.b.c
            // becomes a/b/c, the form names take inside class files.
            Matcher m = pkg.matcher(new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8));
            String path = m.find() ? m.group(1).replace('.', '/') : null;
            // a reference may carry a descriptor's 'L' or a length byte in front
            if (path != null && used.stream().anyMatch(u -> u.endsWith(path))) {
                packages.add(m.group(1));
            }
        }
        // For packages a.b and c.d the file holds a.b:c.d; it is empty when no folder matched.
        Files.write(new File(aars, "extra-packages.txt").toPath(),
                String.join(":", packages).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * An entry under androidx/ returns false at once, even if support was already found. After the
     * first hit, class bodies are no longer read, but entry names are still checked.
     */
    private static boolean needsJetifier(File jar) throws Exception {
        boolean support = false;
        try (ZipFile zip = new ZipFile(jar)) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.getName().startsWith("androidx/")) {
                    return false;
                }
                if (!support && e.getName().endsWith(".class") && contains(read(zip, e), "android/support/")) {
                    support = true;
                }
            }
        }
        return support;
    }

    /** The packages (as paths) whose R classes the library classes refer to. */
    private static Set<String> usedRPackages(List<File> jars) throws Exception {
        Set<String> used = new TreeSet<>();
        // Group 1 is the run of letters, digits, '_' and '/' just before /R$; in the bytes
        // Lx/y/R$id; it is Lx/y.
        Pattern ref = Pattern.compile("([A-Za-z0-9_/]+)/R\\$");
        for (File jar : jars) {
            try (ZipFile zip = new ZipFile(jar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    // Nested R classes are skipped because their own names contain /R$ and would
                    // match as self-references.
                    if (e.getName().endsWith(".class") && !e.getName().contains("/R$")) {
                        // ISO-8859-1 maps every byte to one char, so any class bytes decode
                        // without error and ASCII names appear verbatim.
                        Matcher m = ref.matcher(new String(read(zip, e), StandardCharsets.ISO_8859_1));
                        while (m.find()) {
                            used.add(m.group(1));
                        }
                    }
                }
            }
        }
        return used;
    }

    private static byte[] read(ZipFile zip, ZipEntry e) throws Exception {
        try (InputStream in = zip.getInputStream(e)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static boolean contains(byte[] data, String text) {
        return new String(data, StandardCharsets.ISO_8859_1).contains(text);
    }
}
