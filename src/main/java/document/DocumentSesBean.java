package document;

// The document bean; the price-adjustment pages only create it.
public class DocumentSesBean {
}
